package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics: it keeps the collection flag it is given.
 */
public class a_2 {
    private static final a_2 instance = new a_2();
    private boolean enabled;

    public static a_2 a() {
        return instance;
    }

    public void c(boolean enabled) {
        this.enabled = enabled;
    }
}
