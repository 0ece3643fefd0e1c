/*
 * SetHolder over a given Set that adds an isActive flag, annotated as guarded by the instance's
 * own monitor.
 */
package unnamed;

import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

public final class FlaggedSetWrapper extends SetHolder {
    @GuardedBy("this")
    public boolean isActive;

    public FlaggedSetWrapper(Set set) {
        super(set);
    }
}
