/*
 * Turns a failed app set ID lookup into a fallback result. It reports the exception under the
 * AppSetIdInfoSignal tag and returns a result holding null and -1.
 */
package unnamed;

public final class AppSetIdFailureHandler implements ResultFunction {
    public final AppSetIdSignal signal;

    public AppSetIdFailureHandler(AppSetIdSignal signal) {
        this.signal = signal;
    }

    @Override
    public final Object apply(Object obj) {
        AppSetIdSignal signal = this.signal;
        // The cast requires the failure value to be an Exception.
        Exception exc = (Exception) obj;
        signal.reporter.report(exc, "AppSetIdInfoSignal");
        return new AppSetIdResult(null, -1);
    }
}
