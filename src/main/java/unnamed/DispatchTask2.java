/*
 * Packs several deferred jobs into one Runnable, choosing the job by the type code fixed at
 * construction and casting target and argument to what that job expects. Type 4 runs a Callable
 * into a ResultTask, type 3 updates a flag, type 2 hands an app record to a service, type 1
 * reports video and audio track metadata for a player view and then signals preparation, and any
 * unlisted code, including the 5 set by the dispatcher constructor, dispatches the next queued
 * message. A target or argument of the wrong type throws ClassCastException.
 */
package unnamed;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class DispatchTask2 implements Runnable {

    /**
     * Selects the branch in run(), so it must match the kinds of target and argument given to the
     * constructor.
     */
    public final int type;

    public final Object target;
    public final Object argument;

    /**
     * Pairs a dispatcher with a new queue under type 5, which run() handles in its default branch;
     * run() throws if the queue is still empty, so messages must be added to argument before
     * running.
     */
    public DispatchTask2(EventDispatcher dispatcher) {
        type = 5;
        target = dispatcher;
        argument = new PendingPostQueue();
    }

    public DispatchTask2(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * For type 4 the Callable becomes target and the ResultTask becomes argument, the reverse of
     * the parameter order.
     */
    public DispatchTask2(ResultTask resultTask, Callable callable) {
        type = 4;
        argument = resultTask;
        target = callable;
    }

    @Override
    public void run() {
        switch (type) {
            default: {
                // Exactly one message is taken per run, and an empty queue is treated as an error
                // rather than skipped.
                QueuedMessage pendingPost = ((PendingPostQueue) argument).poll();
                if (pendingPost == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventDispatcher) target).dispatch(pendingPost);
                break;
            }
            case 4: {
                // Exceptions reach the ResultTask as they are, while any other Throwable, such as
                // an Error, is wrapped in a RuntimeException first.
                try {
                    ((ResultTask) argument).setResult(((Callable) target).call());
                } catch (Exception e) {
                    ((ResultTask) argument).setException(e);
                } catch (Throwable ex2) {
                    ((ResultTask) argument).setException(new RuntimeException(ex2));
                }
                break;
            }
            case 3: {
                ((FlagUpdater) target).update((Boolean) argument, true);
                break;
            }
            case 2: {
                ((ServiceWrapper) target).service.prepare();
                ServiceCore service = ((ServiceWrapper) target).service;
                AppRecord appRecord = (AppRecord) argument;
                service.getScheduler().checkOnThread();
                service.checkInitialized();
                ArgChecks.checkNotNull(appRecord.appId);
                service.handle(appRecord);
                break;
            }
            case 1: {
                VideoPlayerView playerView = (VideoPlayerView) target;
                MediaPlayer mediaPlayer = (MediaPlayer) argument;
                Map map = VideoPlayerView.EVENT_MAP;
                FlagKey metadataFlag = FlagKeys.MEDIA_METADATA;
                // Metadata is gathered only when the MEDIA_METADATA flag is on, a listener is
                // attached and a player exists; the preparation callback further down runs in
                // every case.
                if (((Boolean) Registries.INSTANCE.tertiaryRegistry.get(metadataFlag))
                        .booleanValue() && playerView.listener != null &&
                        mediaPlayer != null) {
                    MediaPlayer.TrackInfo[] trackInfoArr = mediaPlayer.getTrackInfo();
                    if (trackInfoArr != null) {
                        HashMap hashMap = new HashMap();
                        for (MediaPlayer.TrackInfo trackInfo : trackInfoArr) {
                            if (trackInfo != null) {
                                // Track type 1 is video and 2 is audio, as in
                                // MediaPlayer.TrackInfo's constants; other track types add
                                // nothing.
                                switch (trackInfo.getTrackType()) {
                                    case 1:
                                        MediaFormat format = trackInfo.getFormat();
                                        if (format != null) {
                                            if (format.containsKey("frame-rate")) {
                                                // The frame rate may be stored as a float or an int,
                                                // and getFloat throws ClassCastException on an int,
                                                // so it falls back to getInteger: a float 30 reports
                                                // "30.0", an int 30 reports "30".
                                                try {
                                                    String frameRate =
                                                            String.valueOf(format.getFloat("frame-rate"));
                                                    hashMap.put("frameRate", frameRate);
                                                } catch (ClassCastException e2) {
                                                    hashMap.put("frameRate", String.valueOf(format.getInteger
                                                            ("frame-rate")));
                                                }
                                            }
                                            if (format.containsKey("bitrate")) {
                                                // The bitrate is also stored on the view as a side
                                                // effect before it is added as text.
                                                hashMap.put("bitRate", String.valueOf((playerView.bitrate = Integer.valueOf
                                                        (format.getInteger("bitrate")))));
                                            }
                                            if (format.containsKey("width") && format.containsKey("height")) {
                                                // Added only when both keys exist; width 1920 and
                                                // height 1080 give "1920x1080".
                                                hashMap.put("resolution", format.getInteger("width")
                                                        + "x" + format.getInteger("height"));
                                            }
                                            if (format.containsKey("mime")) {
                                                hashMap.put("videoMime", format.getString("mime"));
                                            }
                                            // The codecs-string key exists only from API 30, so
                                            // older devices skip it.
                                            if (Build.VERSION.SDK_INT >= 30 && format.containsKey("codecs-string")) {
                                                hashMap.put("videoCodec", format.getString("codecs-string"));
                                            }
                                        }
                                        break;
                                    case 2:
                                        MediaFormat format2 = trackInfo.getFormat();
                                        if (format2 == null) {
                                            break;
                                        }
                                        if (format2.containsKey("mime")) {
                                            hashMap.put("audioMime", format2.getString("mime"));
                                        }
                                        if (Build.VERSION.SDK_INT >= 30 && format2.containsKey("codecs-string")) {
                                            hashMap.put("audioCodec", format2.getString("codecs-string"));
                                        }
                                        break;
                                }
                            }
                        }
                        // An empty map sends no event, so tracks without usable formats produce no
                        // callback.
                        if (!hashMap.isEmpty()) {
                            playerView.listener.onEvent("onMetadataEvent", hashMap);
                        }

                    }
                }
                PlayerCallback playerCallback = playerView.playerCallback;
                if (playerCallback != null) {
                    // The callback is cast to PlayerController, so any other PlayerCallback
                    // implementation throws ClassCastException here.
                    PlayerController playerController = (PlayerController) playerCallback;
                    playerController.onMediaPrepared();
                }
                break;
            }
            case 0: {
                synchronized ((SyncTarget) argument) {
                }
                break;
            }
        }
    }
}
