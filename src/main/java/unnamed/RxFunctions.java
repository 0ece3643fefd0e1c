/*
 * Shared no-op Action and Consumer instances taken from RxJava's internal Functions helper.
 * EMPTY_CONSUMER is the same object as emptyConsumer under a second name.
 */
package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * The do-nothing RxJava callbacks used when subscribing.
 */
public final class RxFunctions {
    public static final Action emptyAction = Functions.EMPTY_ACTION;
    public static final Consumer<Object> emptyConsumer = Functions.emptyConsumer();
    public static final Consumer<Object> EMPTY_CONSUMER = emptyConsumer;

    private RxFunctions() {
    }
}
