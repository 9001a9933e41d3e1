package app.norrelia;

import java.io.Serializable;

/**
 * Record written to the database for each new draw; only drawNumber is ever set.
 */
public class SavedDraw implements Serializable {
    public String drawNumber;
}
