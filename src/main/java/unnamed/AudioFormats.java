package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.Iterator;
import java.util.Objects;

/**
 * Platform queries for encodings and channel counts that the device can play directly.
 */
public final class AudioFormats {

  /** The audio attributes used for checking playback support. */
  public static final AudioAttributes playbackAttributes =
      new AudioAttributes.Builder()
          .setUsage(1)
          .setContentType(3)
          .setFlags(0)
          .build();

  /**
   * Returns the highest channel count from 8 down to 1 for which direct playback of the given
   * {@code audioEncoding} and {@code sampleRate} is supported, or 0 if none is.
   *
   * <p>This relies on {@link AudioTrack#isDirectPlaybackSupported(AudioFormat, AudioAttributes)}.
   *
   * @param audioEncoding The audio encoding.
   * @param sampleRate The sample rate in Hz.
   */
  public static int maxChannelCount(int audioEncoding, int sampleRate) {
    // Counting down makes the first match the highest. If 8 and 7 fail but 6 passes, 6 is
    // returned.
    for (int channels = 8; channels > 0; channels--) {
      int channelConfig = Util.channelMaskFor(channels);
      AudioFormat audioFormat =
          new AudioFormat.Builder()
              .setEncoding(audioEncoding)
              .setSampleRate(sampleRate)
              .setChannelMask(channelConfig)
              .build();
      if (AudioTrack.isDirectPlaybackSupported(audioFormat, playbackAttributes)) {
        return channels;
      }
    }
    return 0;
  }

  /**
   * Returns the encodings that the device supports for direct stereo playback at 48 kHz via {@link
   * AudioTrack#isDirectPlaybackSupported(AudioFormat, AudioAttributes)}, followed by 16-bit PCM.
   */
  public static int[] getDirectPlaybackEncodings() {
    ListBuilder result = FixedList.builder();
    FixedMap encodings = AudioEncodings.encodingMap;
    // The key set is built once and cached on the map for later calls.
    FixedSet keys = encodings.keySetCache;
    if (keys == null) {
      keys = encodings.createKeySet();
      encodings.keySetCache = keys;
    }
    Iterator iterator = keys.elementIterator();

    while(iterator.hasNext()) {
      Integer encoding = (Integer)iterator.next();
      AudioFormat audioFormat =
          new AudioFormat.Builder()
              .setSampleRate(48000)
              .setChannelMask(12)
              .setEncoding(encoding)
              .build();
      if (AudioTrack.isDirectPlaybackSupported(audioFormat, playbackAttributes)) {
        result.add(encoding);
      }
    }

    // Encoding 2 is appended last on every call whatever the device reports, so the result is
    // never empty.
    result.add(2);
    Object[] values = result.build().toArray();
    int length = values.length;
    int[] encodingArray = new int[length];
    for (int i = 0; i < length; i++) {
      Object value = values[i];
      // A null element would throw here rather than unbox to a wrong value.
      Objects.requireNonNull(value);
      encodingArray[i] = ((Number) value).intValue();
    }
    return encodingArray;
  }

}
