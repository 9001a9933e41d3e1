package tasks;

/**
 * Stand-in for a Firebase task's completion listener.
 */
public interface ResultListener<T> {
    void onComplete(ResultTask<T> task);
}
