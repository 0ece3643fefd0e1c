/*
 * Thread-safe list of wk7 entries. a removes every entry whose b is the given source, by
 * reference, and sets c to true on each one it removes.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class xk7 {
    public final CopyOnWriteArrayList a = new CopyOnWriteArrayList<>();

    public final void a(s37 source) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside this loop does
        // not throw.
        for (wk7 entry : (CopyOnWriteArrayList<wk7>) this.a) {
            if (entry.b == source) {
                entry.c = true;
                this.a.remove(entry);
            }
        }
    }
}
