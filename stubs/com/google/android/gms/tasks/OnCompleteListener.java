package com.google.android.gms.tasks;

/**
 * Stand-in for a Firebase task's completion listener.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
