package app.norrelia;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Sorts by label as a string; none of the counters affect the order.
 */
public class NumberStats implements Serializable, Comparable<NumberStats> {
    private String label = "";
    private String group = "";
    private int count = 0;
    private int hits = 0;
    private int misses = 0;
    private int gap = 0;
    private int freq = 0;
    private int streak = 0;
    private int rank = 0;
    private String note = "";

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setMisses(int misses) {
        this.misses = misses;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int compareTo(NumberStats other) {
        if (label.compareTo(other.label) > 0) {
            return 1;
        } else if (label.compareTo(other.label) < 0) {
            return -1;
        }
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getGroup() {
        return group;
    }

    public int getCount() {
        return count;
    }

    public int getHits() {
        return hits;
    }

    public int getMisses() {
        return misses;
    }

    public int getGap() {
        return gap;
    }

    public int getFreq() {
        return freq;
    }

    public int getStreak() {
        return streak;
    }

    /**
     * Selectors 1 to 6 map to count, hits, misses, gap, freq and streak, in that order. Any other
     * n returns 0 instead of throwing.
     */
    public int getValue(int n) {
        int result;
        switch (n) {
            case 1:
                result = getCount();
                break;
            case 2:
                result = getHits();
                break;
            case 3:
                result = getMisses();
                break;
            case 4:
                result = getGap();
                break;
            case 5:
                result = getFreq();
                break;
            case 6:
                result = getStreak();
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * n is 1-based over the same six values, and duplicates are kept; n outside 1..6 throws.
     * Example: 4,0,7,2,2,9 sorts to 0,2,2,4,7,9, so n=1 gives 0 and n=3 gives 2.
     */
    public int getNthSmallest(int n) {
        int[] values = {getCount(), getHits(), getMisses(), getGap(), getFreq(), getStreak()};
        Arrays.sort(values);
        return values[n - 1];
    }

    public int getRank() {
        return rank;
    }

    public String getNote() {
        return note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
