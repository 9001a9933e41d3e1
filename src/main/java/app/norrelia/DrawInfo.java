/*
 * Holds a code, a period and a date as strings, each empty by default, with plain getters and
 * setters.
 */
package app.norrelia;

import java.io.Serializable;

public class DrawInfo implements Serializable, Comparable<DrawInfo> {
    public String code = "";
    public String period = "";
    public String date = "";

    /**
     * Only code decides the order, and it compares as text, so "10" sorts before "9" and equal
     * codes tie whatever their period or date.
     */
    @Override
    public int compareTo(DrawInfo other) {
        if (code.compareTo(other.code) > 0) {
            return 1;
        } else if (code.compareTo(other.code) < 0) {
            return -1;
        }
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getPeriod() {
        return period;
    }

    public String getDate() {
        return date;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
