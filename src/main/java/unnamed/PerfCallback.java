/*
 * Wraps an HTTP callback so network metrics are recorded before each outcome is passed on to the
 * wrapped callback. On success a metric is sent from the response. On failure the URL, method and
 * times are taken from the request, and an error is logged.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

public class PerfCallback implements Callback {
    public final Callback delegate;
    public final MetricsRecorder metrics;
    public final long startTime;
    public final Clock clock;

    public PerfCallback(Callback delegate, Dispatcher2 dispatcher, Clock clock, long rpcStartTime) {
        this.delegate = delegate;
        this.metrics = new MetricsRecorder(dispatcher);
        this.startTime = rpcStartTime;
        this.clock = clock;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The end time is read when the response arrives and before the wrapped callback runs, so
        // the callback's own work is not counted.
        long endTime = this.clock.elapsedMicros();
        FirebasePerfOkHttpClient.sendNetworkMetric(response, this.metrics, this.startTime, endTime);
        this.delegate.onResponse(call, response);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpUrl url;
        Request request = call.request();
        // The request, its URL and its method may each be null. Only the parts present are
        // recorded, while the start and end times always are.
        if (request != null) {
            url = request.url;
            if (url != null) {
                this.metrics.setUrl(url.url().toString());
            }
            String method = request.method;
            if (method != null) {
                this.metrics.setRequestMethod(method);
            }
        }
        this.metrics.setRequestStartTime(this.startTime);
        this.metrics.setRequestEndTime(this.clock.elapsedMicros());
        MetricsUploader.logError(this.metrics);
        // The wrapped callback learns of the failure only after the error metric has been logged.
        this.delegate.onFailure(call, e);
    }
}
