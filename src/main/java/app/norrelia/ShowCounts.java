package app.norrelia;

/**
 * Plain counter holder; both fields start at zero.
 */
public class ShowCounts {
    public int shows = 0;
    public int clicks = 0;
}
