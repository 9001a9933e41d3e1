/*
 * Holds one stored draw's code (cth), date, six numbers r1 to r6, special number sn and update
 * time, with a getter and a setter for each field. getValue reads a number by its position 1 to 6
 * in the record, while getNthSmallest ranks the six numbers by size.
 */
package app.norrelia;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Sorts by cth as a string; none of the other fields affect the order.
 */
public class NumberStats implements Serializable, Comparable<NumberStats> {
    /**
     * Compared as text, so ordering is lexicographic: "100" sorts before "99".
     */
    private String cth = "";
    private String edate = "";
    private int r1 = 0;
    private int r2 = 0;
    private int r3 = 0;
    private int r4 = 0;
    private int r5 = 0;
    private int r6 = 0;
    private int sn = 0;
    private String updateTime = "";

    public void setR2(int r2) {
        this.r2 = r2;
    }

    public void setR3(int r3) {
        this.r3 = r3;
    }

    public void setR4(int r4) {
        this.r4 = r4;
    }

    public void setR5(int r5) {
        this.r5 = r5;
    }

    public void setR6(int r6) {
        this.r6 = r6;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int compareTo(NumberStats other) {
        if (cth.compareTo(other.cth) > 0) {
            return 1;
        } else if (cth.compareTo(other.cth) < 0) {
            return -1;
        }
        return 0;
    }

    public String getCth() {
        return cth;
    }

    public String getEdate() {
        return edate;
    }

    public int getR1() {
        return r1;
    }

    public int getR2() {
        return r2;
    }

    public int getR3() {
        return r3;
    }

    public int getR4() {
        return r4;
    }

    public int getR5() {
        return r5;
    }

    public int getR6() {
        return r6;
    }

    /**
     * Selectors 1 to 6 map to r1, r2, r3, r4, r5 and r6, in that order. Any other
     * n returns 0 instead of throwing.
     */
    public int getValue(int n) {
        int result;
        switch (n) {
            case 1:
                result = getR1();
                break;
            case 2:
                result = getR2();
                break;
            case 3:
                result = getR3();
                break;
            case 4:
                result = getR4();
                break;
            case 5:
                result = getR5();
                break;
            case 6:
                result = getR6();
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Copies the six values into a new array and sorts it ascending, leaving the fields untouched;
     * n is 1-based, so values 30, 5, 12, 40, 7, 21 give 5 for n=1 and 40 for n=6. Any n outside 1
     * to 6 throws ArrayIndexOutOfBoundsException, whereas getValue returns 0.
     */
    public int getNthSmallest(int n) {
        int[] values = {getR1(), getR2(), getR3(), getR4(), getR5(), getR6()};
        Arrays.sort(values);
        return values[n - 1];
    }

    public int getSn() {
        return sn;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCth(String cth) {
        this.cth = cth;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public void setR1(int r1) {
        this.r1 = r1;
    }
}
