package unnamed;

import android.media.MediaCodec;

/**
 * Holds a CryptoInfo together with an encryption pattern.
 */
public final class CryptoInfoHolder {

    public final MediaCodec.CryptoInfo cryptoInfo;
    public final MediaCodec.CryptoInfo.Pattern pattern;

    public CryptoInfoHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
        // Starts with zero encrypt and zero skip blocks, until a pattern is set.
        pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
