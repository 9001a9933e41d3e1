package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's load error; getMessage() gives its message.
 */
public class LoadAdError {
    /**
     * Only a message; AdMob's LoadAdError also has a code and a domain.
     */
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
