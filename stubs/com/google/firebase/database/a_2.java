package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Realtime Database snapshot: a key, the value below it and its children in order.
 */
public class a_2 {
    private final String key;
    private final Object value;
    private final List<a_2> children;

    a_2(String key, Object value) {
        this(key, value, new ArrayList<a_2>());
        if (value instanceof TreeMap) {
            for (Map.Entry<String, Object> entry : ((TreeMap<String, Object>) value).entrySet()) {
                children.add(new a_2(entry.getKey(), entry.getValue()));
            }
        }
    }

    a_2(String key, Object value, List<a_2> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    /** The snapshot of a child path. */
    public a_2 b(String path) {
        Object node = value;
        String childKey = key;
        for (String part : c_2.split(path)) {
            node = node instanceof TreeMap ? ((TreeMap<String, Object>) node).get(part) : null;
            childKey = part;
        }
        return new a_2(childKey, node);
    }

    /** The children, in order. */
    public Iterable<a_2> c() {
        return children;
    }

    public long d() {
        return children.size();
    }

    public String e() {
        return key;
    }

    /** The value: a leaf, a map for a node, or null. */
    public Object g() {
        return value instanceof TreeMap ? new TreeMap<String, Object>((TreeMap<String, Object>) value) : value;
    }

    public boolean i(String name) {
        return value instanceof TreeMap && ((TreeMap<String, Object>) value).containsKey(name);
    }
}
