/*
 * Callback that turns a response, a failure or a cancellation into events on a dispatcher. It
 * copies the status, session and request identifiers from a PlayerState when built, and on a
 * response the status captured from that state takes priority over the one received.
 */
package unnamed;

import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

public final class ResponseForwarder implements ResponseCallback
{
    public final SetWrapper dispatcher;
    public final ResponseStatus fallbackStatus;
    public final String sessionId;
    public final String requestId;
    
    public ResponseForwarder(final SetWrapper dispatcher, final PlayerState playerState) {
        this.dispatcher = dispatcher;
        this.fallbackStatus = playerState.status;
        this.sessionId = playerState.sessionId;
        this.requestId = playerState.requestId;
    }
    
    @ParametersAreNonnullByDefault
    @Override
    public final void onResponse(final ResponseStatus response) {
        // With both statuses null, StatusInfo gets an empty message and code 1; e.g. a null
        // fallback and a response with code 0 forwards code 0.
        ResponseStatus status = response;
        if (this.fallbackStatus != null) {
            status = this.fallbackStatus;
        }
        final StatusInfo info = new StatusInfo((status != null) ? status.message : "", (status != null) ? status.code : 1);
        final EventSink sink = this.dispatcher;
        final String sessionId = this.sessionId;
        final String requestId = this.requestId;
        // requireNonNull throws NullPointerException before sending if the dispatcher is null.
        Objects.requireNonNull(sink);
        sink.send(new ResponseEvent(info, sessionId, requestId));
    }
    
    @Override
    public final void onFailure() {
        // Failure and cancellation send shared constant events that carry no identifiers.
        this.dispatcher.send(SinkEvents.FAILURE);
    }
    
    @Override
    public final void onCancelled() {
        this.dispatcher.send(BubbleShape.CANCELLED);
    }
}
