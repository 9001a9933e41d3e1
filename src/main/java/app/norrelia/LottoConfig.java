/*
 * Carries one lottery's rules as plain public fields. Being Serializable lets the whole object
 * travel as an Intent extra. The empty constructor leaves every range at zero and the names empty
 * for the caller to fill.
 */
package app.norrelia;

import java.io.Serializable;

/**
 * One lottery's number rules, handed to RandomActivity under the key "lotto". The main numbers
 * run minNumber..maxNumber, pickCount of them, firstRowCount in the first result row; the extra
 * numbers run extraMinNumber..extraMaxNumber, extraPickCount of them.
 */
public class LottoConfig implements Serializable {
    public String tag = "";
    public String name = "";
    public int minNumber = 0;
    public int maxNumber = 0;
    public int pickCount = 0;
    public int firstRowCount = 0;
    public int extraMinNumber = 0;
    public int extraMaxNumber = 0;
    public int extraPickCount = 0;
    public int extraRowCount = 0;
    public boolean allowRepeat = false;
    public int totalCount = 0;

    public LottoConfig() {
    }

    /**
     * Copies each argument into the field of the same name. Ten int arguments sit side by side, so
     * a swapped pair still compiles, and callers must keep this exact order.
     */
    public LottoConfig(String tag, String name, int minNumber, int maxNumber, int pickCount, int firstRowCount,
                       int extraMinNumber, int extraMaxNumber, int extraPickCount, int extraRowCount,
                       boolean allowRepeat, int totalCount) {
        this.tag = tag;
        this.name = name;
        this.minNumber = minNumber;
        this.maxNumber = maxNumber;
        this.pickCount = pickCount;
        this.firstRowCount = firstRowCount;
        this.extraMinNumber = extraMinNumber;
        this.extraMaxNumber = extraMaxNumber;
        this.extraPickCount = extraPickCount;
        this.extraRowCount = extraRowCount;
        this.allowRepeat = allowRepeat;
        this.totalCount = totalCount;
    }
}
