package com.google.firebase.auth;

/**
 * Stand-in for a signed-in Firebase user; getEmail() gives the e-mail.
 */
public class FirebaseUser {
    private final String email;

    public FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
