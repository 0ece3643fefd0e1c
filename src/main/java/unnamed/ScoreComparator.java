/*
 * Orders objects by descending score from the given Scorer.
 */
package unnamed;

import java.util.Comparator;
import java.util.regex.Pattern;

public final class ScoreComparator implements Comparator {
    public final Scorer scorer;

    public ScoreComparator(Scorer scorer) {
        this.scorer = scorer;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Scorer scorer = this.scorer;
        Pattern pattern = ScorePatterns.PATTERN;
        int iScore = scorer.score(obj2);
        // compare(a, b) returns score(b) - score(a). With scores 3 and 7 it returns 4, so a sorts
        // after b.
        return iScore - scorer.score(obj);
    }
}
