package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Obfuscated alias of RxJava's internal Functions used by older call sites (prefer
 * io.reactivex.internal.functions.Functions in new code).
 */
public final class uj0 {
    /** onComplete that does nothing. */
    public static final Action b = Functions.EMPTY_ACTION;
    /** onSubscribe that does nothing. */
    public static final Consumer<Disposable> c = Functions.emptyConsumer();
    /** onError that reports the missing handler to RxJavaPlugins. */
    public static final Consumer<Throwable> d = Functions.ON_ERROR_MISSING;

    private uj0() {
    }
}
