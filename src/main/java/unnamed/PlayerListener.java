/*
 * Forwards playback events to an optional delegate, which may be null, and also tells the screen
 * about errors and completion. onLoaded and onClosed do nothing.
 */
package unnamed;

public final class PlayerListener implements VideoEventListener {
    public final VideoEventListener delegate;
    public final VideoScreen screen;

    public PlayerListener(VideoScreen videoScreen, VideoEventListener listener) {
        this.screen = videoScreen;
        this.delegate = listener;
    }

    @Override // unnamed.VideoEventListener
    public final void onError(int i) {
        VideoEventListener listener = this.delegate;
        if (listener != null) {
            listener.onError(i);
        }
        // The screen is told after the delegate, and is told even when there is no delegate.
        this.screen.handleError();
    }

    @Override // unnamed.VideoEventListener
    public final void onLoaded() {
    }

    @Override // unnamed.VideoEventListener
    public final void onPlay() {
        VideoEventListener listener = this.delegate;
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override // unnamed.VideoEventListener
    public final void onCompleted() {
        VideoEventListener listener = this.delegate;
        if (listener != null) {
            listener.onCompleted();
        }
        // Completion reaches the screen on every call, whatever the delegate does.
        this.screen.handleCompleted();
    }

    @Override // unnamed.VideoEventListener
    public final void onPaused() {
        VideoEventListener listener = this.delegate;
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override // unnamed.VideoEventListener
    public final void onClosed() {
    }
}
