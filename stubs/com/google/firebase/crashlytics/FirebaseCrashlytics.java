package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics: it keeps the collection flag it is given.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private boolean enabled;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Only stores the flag, while Crashlytics would also start or stop sending reports.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
