package app.norrelia;

import java.util.Hashtable;

/**
 * Mutable settings holder. Each int array is fixed at 8 entries, so only indexes 0 to 7 are valid.
 */
public class AdSettings {
    public String adKey = "";
    public String adValue = "";
    public String adCode = "";
    public String adDate = "";
    public int delayMillis = 0;
    public int retries = 0;
    public int levels[] = new int[8];
    public int ranks[] = new int[8];
    public int slots[] = new int[8];
    public int weights[] = new int[8];
    public Hashtable showFlags = new Hashtable();
    public Hashtable clickFlags = new Hashtable();
    public int total = 0;
    public boolean active = false;
}
