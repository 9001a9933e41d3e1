package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Realtime Database snapshot: a key, the value below it and its children in order.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;
    private final List<DataSnapshot> children;

    /**
     * Children follow TreeMap string order, so "10" comes before "2", while Firebase puts
     * integer-like keys first, in numeric order.
     */
    DataSnapshot(String key, Object value) {
        this(key, value, new ArrayList<DataSnapshot>());
        if (value instanceof TreeMap) {
            for (Map.Entry<String, Object> entry : ((TreeMap<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
    }

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    /** The snapshot of a child path. */
    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String part : FirebaseDatabase.split(path)) {
            node = node instanceof TreeMap ? ((TreeMap<String, Object>) node).get(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    /** The children, in order. */
    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    public long getChildrenCount() {
        return children.size();
    }

    public String getKey() {
        return key;
    }

    /** The value: a leaf, a map for a node, or null. */
    public Object getValue() {
        return value instanceof TreeMap ? new TreeMap<String, Object>((TreeMap<String, Object>) value) : value;
    }

    public boolean hasChild(String name) {
        return value instanceof TreeMap && ((TreeMap<String, Object>) value).containsKey(name);
    }
}
