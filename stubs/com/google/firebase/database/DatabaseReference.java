package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Realtime Database reference: a path in the in-process tree, which is also a
 * query on its children.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, -1);
    }

    /** A reference to a child path. */
    public DatabaseReference child(String key) {
        List<String> child = new ArrayList<String>(path);
        child.addAll(FirebaseDatabase.split(key));
        return new DatabaseReference(db, child);
    }

    /** Removes the value. */
    public void removeValue() {
        db.set(path, null);
    }

    /** Sets the value. */
    public void setValue(Object value) {
        // Writes the tree at once and returns nothing, where Firebase returns a Task.
        db.set(path, value);
    }
}
