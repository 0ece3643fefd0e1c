/*
 * Value object pairing a user agent with the list of dates it was used; equality, hash code and
 * text form all use both fields.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class HeartBeatResult extends HeartBeatResultBase {
    public final String userAgent;
    public final List<String> usedDates;

    public HeartBeatResult(String userAgent, List<String> usedDates) {
        // Both fields are required; a null argument fails with a message that names it.
        Objects.requireNonNull(userAgent, "Null userAgent");
        this.userAgent = userAgent;
        Objects.requireNonNull(usedDates, "Null usedDates");
        this.usedDates = usedDates;
    }

    @Override
    public List<String> usedDates() {
        return usedDates;
    }

    @Override
    public String userAgent() {
        return userAgent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any HeartBeatResultBase counts as equal when its accessors return an equal userAgent and
        // equal usedDates, so equality is not limited to this class.
        if (o instanceof HeartBeatResultBase) {
            HeartBeatResultBase other = (HeartBeatResultBase) o;
            return !userAgent.equals(other.userAgent())
                    || !usedDates.equals(other.usedDates()) ? false : true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes using the multiplier 1000003, over the same fields that
        // equals compares.
        return (userAgent.hashCode() ^ 1000003) * 1000003 ^ usedDates.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = SharedHelper.newBuilder("HeartBeatResult{userAgent=");
        builder.append(userAgent);
        builder.append(", usedDates=");
        builder.append(usedDates);
        builder.append("}");
        return builder.toString();
    }
}
