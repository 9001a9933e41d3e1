package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database: the server can't be had, so this is one JSON-like
 * tree in this process. Nodes are maps keyed in key order; leaves are strings, numbers and
 * booleans. It starts empty, or from the JSON file named by the system property
 * firebase.database.file. Value listeners are told the data below their path when they are added
 * and after every change that alters it, always by posting to the main looper.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private TreeMap<String, Object> root = new TreeMap<String, Object>();
    private final List<Registration> registrations = new ArrayList<Registration>();

    private static class Registration {
        Query query;
        ValueEventListener listener;
        Object lastValue;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.file");
            if (file != null) {
                try {
                    String json = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
                    instance.root = (TreeMap<String, Object>) toTree(new JSONObject(json));
                } catch (Exception ex) {
                    throw new IllegalStateException("can't read " + file, ex);
                }
            }
        }
        return instance;
    }

    /** A reference to the path, "a/b" style; "" is the root. */
    public DatabaseReference getReference(String path) {
        // Any path is taken here, while the real getReference throws DatabaseException for a path
        // containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, split(path));
    }

    /** Goes offline: nothing to do in one process. */
    public void goOffline() {
    }

    /** Goes online: nothing to do in one process. */
    public void goOnline() {
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<String>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Registration registration = new Registration();
        registration.query = query;
        registration.listener = listener;
        registration.lastValue = copy(get(query.path));
        registrations.add(registration);
        post(registration);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(path)) {
                it.remove();
            }
        }
    }

    synchronized void set(List<String> path, Object value) {
        Object tree = toTree(value);
        if (path.isEmpty()) {
            // A string, number or boolean written at the root is dropped here, leaving an empty
            // tree, while the real database stores it as the root value.
            root = tree instanceof TreeMap ? (TreeMap<String, Object>) tree : new TreeMap<String, Object>();
        } else {
            List<TreeMap<String, Object>> nodes = new ArrayList<TreeMap<String, Object>>();
            TreeMap<String, Object> node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                nodes.add(node);
                Object child = node.get(path.get(i));
                if (!(child instanceof TreeMap)) {
                    if (tree == null) {
                        return;
                    }
                    child = new TreeMap<String, Object>();
                    node.put(path.get(i), child);
                }
                node = (TreeMap<String, Object>) child;
            }
            if (tree == null) {
                node.remove(path.get(path.size() - 1));
                // A node without children does not exist.
                for (int i = nodes.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    nodes.get(i).remove(path.get(i));
                    node = nodes.get(i);
                }
            } else {
                node.put(path.get(path.size() - 1), tree);
            }
        }
        for (Registration registration : registrations) {
            Object current = get(registration.query.path);
            if (current == null ? registration.lastValue != null : !current.equals(registration.lastValue)) {
                registration.lastValue = copy(current);
                post(registration);
            }
        }
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String part : path) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<String, Object>) node).get(part);
        }
        return node;
    }

    private void post(final Registration registration) {
        final DataSnapshot snapshot = registration.query.snapshot(registration.lastValue);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static Object copy(Object value) {
        if (!(value instanceof TreeMap)) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> entry : ((TreeMap<String, Object>) value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /**
     * Strings, numbers and booleans become leaves; maps, JSON objects and other objects (by their
     * public fields) become nodes. Null and empty nodes become null, meaning "no value".
     */
    static Object toTree(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<String, Object>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                putChild(node, key, json.opt(key));
            }
        } else {
            // Only public fields are read here, while the real mapper also reads public getters
            // and writes a List as a node keyed "0", "1" and so on; an ArrayList has no public
            // fields, so here it comes out empty and removes the path instead.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putChild(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException ex) {
                        throw new IllegalArgumentException(ex);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }
}
