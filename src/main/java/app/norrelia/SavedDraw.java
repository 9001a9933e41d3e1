package app.norrelia;

import java.io.Serializable;

/**
 * Record written to the remote database for each new or edited draw, keyed by drawNumber; its
 * fields are the ones AdHelper.readCthRecord reads back.
 */
public class SavedDraw implements Serializable {
    public String drawNumber;
    public String cth;
    public String edate;
    public int r1;
    public int r2;
    public int r3;
    public int r4;
    public int r5;
    public int r6;
    public int sn;
    public String update_time;

    public void fill(String cth, String edate, int r1, int r2, int r3, int r4, int r5, int r6, int sn, String updateTime) {
        this.cth = cth;
        this.edate = edate;
        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
        this.r4 = r4;
        this.r5 = r5;
        this.r6 = r6;
        this.sn = sn;
        this.update_time = updateTime;
    }
}
