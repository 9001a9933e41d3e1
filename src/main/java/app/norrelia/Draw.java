/*
 * Holds one scraped draw; both number arrays have eight slots, and any slot the scrapers leave
 * unfilled stays 0.
 */
package app.norrelia;

import java.io.Serializable;

public class Draw implements Serializable, Comparable<Draw> {
    public String drawNumber = "";
    public String drawDate = "";
    public int[] sortedNumbers = new int[8];
    public int[] drawOrder = new int[8];
    public int specialNumber = 0;
    public int index = 0;
    public String updateTime = "";

    /**
     * Orders by drawNumber as text, so sorting puts the lexicographically highest number last.
     */
    @Override
    public int compareTo(Draw other) {
        if (drawNumber.compareTo(other.drawNumber) > 0) {
            return 1;
        } else if (drawNumber.compareTo(other.drawNumber) < 0) {
            return -1;
        }
        return 0;
    }
}
