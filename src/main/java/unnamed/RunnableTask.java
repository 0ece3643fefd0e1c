/*
 * One Runnable that does one of several small jobs, chosen by type. Each job casts target to the
 * type it needs, so the target must match the type given to the constructor or run throws
 * ClassCastException.
 */
package unnamed;

import java.util.Objects;

public final class RunnableTask implements Runnable {
  public final int type;
  public final Object target;

  public RunnableTask(Object target,int type) {
    this.type = type;
    this.target = target;
  }

  @Override public final void run() {
    switch (type) {
      // Type 0 resets the controller's count and owner, then marks it ready.
      case 0:
        final TaskController controller = (TaskController) target;
        controller.state.count = 0;
        controller.state.owner = null;
        controller.setStatus(StatusCodes.READY);
        return;
      case 1:
        ((ImageLoadTask) target).dispatch(((ImageLoadTask) target).request);
        return;
      case 2:
        // Type 2 finishes preparing a media source. It acts only when the source is loading and is
        // neither released nor already prepared, and only once every track has reported a format.
        // Otherwise it returns, and it can be run again later.
        PreparedSource source = (PreparedSource) target;
        if (!source.released && !source.prepared && source.loader != null && source.ready) {
          final int periodCount = source.tracks.size();
          for (int i = 0; i < periodCount; i++) {
            if (source.tracks.valueAt(i).getTrack() == null) {
              return; // Wait until every track has a format.
            }
          }

          LoadCondition condition = source.loadCondition;
          // Closes the load condition under its own lock before the track data is built.
          synchronized (condition) {
            condition.open = false;
          }

          TrackGroup[] trackArray = new TrackGroup[periodCount];
          source.trackSupported = new boolean[periodCount];
          source.trackEnabled = new boolean[periodCount];
          source.duration = source.loader.getDuration();
          for (int i = 0; i < periodCount; i++) {
            Format format = source.tracks.valueAt(i).getTrack();
            trackArray[i] = new TrackGroup(new Format[] {format});
            String mime = format.mimeType;
            // A track counts as supported only for an audio or video mime type. hasAudioOrVideo
            // becomes true if any track is supported.
            boolean isUri = MimeTypes.isAudio(mime) || MimeTypes.isVideo(mime);
            source.trackSupported[i] = isUri;
            source.hasAudioOrVideo |= isUri;
          }
          source.trackGroups = new TrackGroupArray(trackArray);
          source.prepared = true;
          PrepareEventSink eventSink = source.eventSink;
          Object noneEvent = PrepareEvent.NONE;
          long duration = source.duration;
          // The duration is read into a local before the loader is released. Listeners are
          // notified only after prepared is set.
          source.loader.release();
          eventSink.send(new PrepareEvent(duration), null);
          source.callback.onPrepared(source);
        }
        return;
      case 3:
        // Type 3 cancels the holder's handle if one is set.
        Handle handle = ((Holder) target).handle;
        if (handle != null) {
          ((CancellableHandle) handle).cancel();
        }
        return;
      case 4:
        // Type 4 only checks that target is not null.
        Objects.requireNonNull((Callback) target);
        return;
      case 5:
        // Type 5 queues a follow-up job of kind 7 on the dispatcher's executor.
        DispatchRunnable dispatchRunnable = new DispatchRunnable(((Dispatcher) target), 7);
        ((Dispatcher) target).executor.execute(dispatchRunnable);
        return;
      default:
        // Any other type counts down. A closed counter is ignored, and reaching zero finishes it.
        // Going below zero stores an IllegalStateException instead of finishing. For example,
        // count 1 becomes 0 and finishes, while count 0 becomes -1 and stores the error.
        Counter counter = (Counter) target;
        synchronized (counter.lock) {
          if (counter.closed) {
            return;
          }

          if (--counter.count <= 0) {
            if (counter.count < 0) {
              IllegalStateException e = new IllegalStateException();
              // Taking the same lock again is allowed because Java monitors are reentrant.
              synchronized (counter.lock) {
                counter.error = e;
              }
            } else {
              counter.finish();
            }
          }
        }
    }
  }
}
