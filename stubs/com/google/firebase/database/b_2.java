package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Realtime Database reference: a path in the in-process tree, which is also a
 * query on its children.
 */
public class b_2 extends Query {

    b_2(c_2 db, List<String> path) {
        super(db, path, null, -1);
    }

    /** A reference to a child path. */
    public b_2 j(String key) {
        List<String> child = new ArrayList<String>(path);
        child.addAll(c_2.split(key));
        return new b_2(db, child);
    }

    /** Removes the value. */
    public void m() {
        db.set(path, null);
    }

    /** Sets the value. */
    public void n(Object value) {
        db.set(path, value);
    }
}
