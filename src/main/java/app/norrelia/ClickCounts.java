package app.norrelia;

/**
 * Plain counter holder; both fields start at zero.
 */
public class ClickCounts {
    public int clicksA = 0;
    public int clicksB = 0;
}
