/*
 * An immutable pair of a nullable result value and its status.
 */
package unnamed;

import javax.annotation.Nullable;

public final class ResultPair {
    @Nullable
    public final ResultValue value;
    public final ResultStatus status;

    public ResultPair(@Nullable ResultValue value, ResultStatus status) {
        this.value = value;
        this.status = status;
    }
}
