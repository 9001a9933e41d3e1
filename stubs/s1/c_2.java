package s1;

/**
 * Stand-in for the ads SDK's start-up listener.
 */
public interface c_2 {
    void a(b_2 status);
}
