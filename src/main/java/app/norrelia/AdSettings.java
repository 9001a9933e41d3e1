package app.norrelia;

import java.util.Hashtable;

/**
 * One row of a matching run: an earlier draw (first) beside a later one (second), with each
 * draw's number, date, sorted numbers, drawing order and special number. Each int array is fixed
 * at 8 entries, so only indexes 0 to 7 are valid.
 */
public class AdSettings {
    public String firstCth = "";
    public String secondCth = "";
    public String firstDate = "";
    public String secondDate = "";
    public int firstSpecial = 0;
    public int secondSpecial = 0;
    public int firstNumbers[] = new int[8];
    public int firstOrder[] = new int[8];
    public int secondNumbers[] = new int[8];
    public int secondOrder[] = new int[8];
    public Hashtable firstShared = new Hashtable();
    public Hashtable secondShared = new Hashtable();
    public int matchCount = 0;
    public boolean hasFollower = false;
}
