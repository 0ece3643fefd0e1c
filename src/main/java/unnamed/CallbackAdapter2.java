/*
 * Adapts one stored target object to several callback interfaces. Each method casts target to the
 * type that method needs, so an instance works only for the callbacks whose cast matches the
 * object passed to the constructor.
 */
package unnamed;

import android.view.View;

public final class CallbackAdapter2
        implements EventHandler, ViewBinder, ServiceStarter, FailureListener, Unwrappable {
    public final Object target;

    public CallbackAdapter2(Object target) {
        this.target = target;
    }

    @Override
    public void onCreateEvent() {
        ((Host) this.target).events().emit(Results.DEFAULT);
    }

    @Override
    public void onViewBound(View view) {
    }

    @Override
    public void initializeServices() {
        ((Host) this.target).getRequests().start();
        ((Host) this.target).getSessions().start();
    }

    @Override
    public void onError(Object resultSink) {
        // Target must be a FailureCause here. Its message becomes the error code of a response
        // built with the constant 12, and that response is set as the result on the given sink.
        Exception errorHolder = (FailureCause) target;
        String errorCode = errorHolder.getMessage();
        Response provider =
            ResponseFactory.create(12, errorCode, null);
        ((ResultSink) resultSink).setResult(provider);
    }

    @Override
    public void onResult(Object pendingTask) {
    }

    @Override
    public void onFailure(Throwable throwable) {
        NetworkMonitor monitor = AppGlobals.INSTANCE.monitor;
        // Here target must be a String. It is passed to the reporter as the location of the
        // failure.
        String location = (String) this.target;
        Reporter.create(monitor.dataStore, monitor.logger).report(throwable, location);
    }

    @Override
    public Object unwrap() {
        return (Wrapped) target;
    }
}
