package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Obfuscated alias of RxJava's Schedulers used by older call sites: every field is a background
 * scheduler of the real library (prefer Schedulers.io() in new code).
 */
public final class pw1 {
    public static final Scheduler a_10 = Schedulers.computation();
    public static final Scheduler b = Schedulers.io();
    public static final Scheduler c = Schedulers.io();

    private pw1() {
    }
}
