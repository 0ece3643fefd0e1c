package unnamed;

import io.reactivex.functions.Consumer;

/** Error end of the editors' background checks: the error is only logged. */
public final class LogErrorConsumer implements Consumer<Throwable> {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    private LogErrorConsumer() {
    }

    @Override
    public void accept(Throwable throwable) {
        Logger2.log("LogErrorConsumer", "background check failed: " + throwable);
    }
}
