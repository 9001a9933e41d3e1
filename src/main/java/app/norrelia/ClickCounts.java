/*
 * Plain holder of two public int fields, times and number, both starting at zero.
 */
package app.norrelia;

public class ClickCounts {
    public int times = 0;
    public int number = 0;
}
