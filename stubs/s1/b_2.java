package s1;

/**
 * Stand-in for the ads SDK's start-up status; it carries nothing.
 */
public class b_2 {
}
