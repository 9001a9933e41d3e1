/*
 * Orders items by ascending integer score, so sorting puts the lowest score first; equal scores
 * tie.
 */
package app.norrelia;

public class ScoredItem implements Comparable<ScoredItem> {
    public int score = 0;

    @Override
    public int compareTo(ScoredItem other) {
        if (score > other.score) {
            return 1;
        } else if (score < other.score) {
            return -1;
        }
        return 0;
    }
}
