package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a finished Firebase task: listeners are told on the main thread.
 */
public class ResultTask<T> {
    private final Exception exception;

    public ResultTask(Exception exception) {
        this.exception = exception;
    }

    public ResultTask<T> addCompleteListener(Activity activity, final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ResultTask.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
