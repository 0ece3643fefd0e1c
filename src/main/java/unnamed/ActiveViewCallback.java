package unnamed;

/**
 * Listener that ignores results and reports errors under the configured call name.
 */
public final class ActiveViewCallback implements TaskListener {
    public String callName;

    public ActiveViewCallback(int i) {
        // Only i == 1 sets callName; any other value leaves it null, and errors are then reported
        // with a null name.
        if(i != 1) {

        } else {
            this.callName = "ActiveViewListener.callActiveViewJs";
        }

    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(Throwable throwable) {
        AppGlobals.INSTANCE.errorReporter.report(throwable, this.callName);
    }
}
