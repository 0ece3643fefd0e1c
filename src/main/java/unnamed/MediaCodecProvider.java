/*
 * Exposes the device's codecs through MediaCodecList, loaded on first use and cached, and answers
 * feature checks by asking each CodecCapabilities.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Provider of {@link MediaCodecInfo} entries, based on {@link MediaCodecList}.
 */
public final class MediaCodecProvider implements CodecInfoSource {

  public MediaCodecInfo[] codecInfos;
  public final int codecKind;

  public MediaCodecProvider(boolean forceDisableAdaptive, boolean forceRestrictLimit30fps) {
    // Kind 0 only when neither flag is set; either flag being true selects kind 1, so (false,
    // true) gives 1.
    this.codecKind = !forceDisableAdaptive && !forceRestrictLimit30fps ? 0 : 1;
  }

  @Override
  public MediaCodecInfo getCodecInfo(int index) {
    // getCodecCount runs the same lazy load, and whichever runs first builds the array that later
    // calls reuse.
    if (this.codecInfos == null) {
      this.codecInfos = new MediaCodecList(this.codecKind).getCodecInfos();
    }
    // An index outside 0 to getCodecCount() - 1 throws ArrayIndexOutOfBoundsException.
    return this.codecInfos[index];
  }

  @Override
  public boolean isFeatureSupported(
      String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
    return capabilities.isFeatureSupported(feature);
  }

  @Override
  public boolean isSecurePlaybackSupported() {
    // Answers true without consulting any codec.
    return true;
  }

  @Override
  public boolean isFeatureRequired(
      String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
    return capabilities.isFeatureRequired(feature);
  }

  @Override
  public int getCodecCount() {
    if (this.codecInfos == null) {
      this.codecInfos = new MediaCodecList(this.codecKind).getCodecInfos();
    }
    return this.codecInfos.length;
  }
}
