package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Realtime Database query: the children of a path, ordered by one child's value
 * (children without it first, then numbers, then strings; ties by key) and limited to the last n.
 */
public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path, String orderBy, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /** Orders the children by the value of this child. */
    public Query orderByChild(String child) {
        // A second call replaces the order here, while the real Query throws
        // IllegalArgumentException.
        return new Query(db, path, child, limit);
    }

    /** Keeps the last n children. */
    public Query limitToLast(int n) {
        // Nothing is checked here: a negative n keeps all children and zero keeps none, while the
        // real one throws IllegalArgumentException for n below 1 or for a second limit.
        return new Query(db, path, orderBy, n);
    }

    /** Adds a value listener and gives it back. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    /** Removes a value listener added at this path. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    DataSnapshot snapshot(Object value) {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (!(value instanceof TreeMap)) {
            return new DataSnapshot(key, value);
        }
        // Keys keep string order here, so "10" comes before "9", while the real database sorts
        // integer-like keys first, by number.
        List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>(((TreeMap<String, Object>) value).entrySet());
        if (orderBy != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> left, Map.Entry<String, Object> right) {
                    return compareValues(orderValue(left.getValue()), orderValue(right.getValue()));
                }
            });
        }
        if (limit >= 0 && entries.size() > limit) {
            entries = entries.subList(entries.size() - limit, entries.size());
        }
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        for (Map.Entry<String, Object> entry : entries) {
            children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return new DataSnapshot(key, value, children);
    }

    private Object orderValue(Object child) {
        return child instanceof TreeMap ? ((TreeMap<String, Object>) child).get(orderBy) : null;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : 4;
    }

    private static int compareValues(Object left, Object right) {
        int byRank = Integer.compare(rank(left), rank(right));
        if (byRank != 0 || left == null) {
            return byRank;
        }
        if (left instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof Boolean || left instanceof String) {
            return ((Comparable) left).compareTo(right);
        }
        return 0;
    }
}
