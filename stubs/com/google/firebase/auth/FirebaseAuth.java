package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Authentication: sign-in is not rebuilt. signInWithEmailAndPassword signs in
 * whatever it is given; auth-state listeners are told when added and after each sign-in, on the
 * main thread.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<AuthStateListener>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Signs in with an e-mail and password. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        user = new FirebaseUser(email);
        synchronized (listeners) {
            for (AuthStateListener listener : listeners) {
                tell(listener);
            }
        }
        return new Task<AuthResult>(null);
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void tell(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
