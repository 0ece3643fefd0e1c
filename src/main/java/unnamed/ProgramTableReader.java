/*
 * Implements three callbacks over two untyped fields whose meaning depends on the constructor. As
 * a section handler, it reads a table of 4-byte entries and registers a section reader in the
 * Demuxer for each new id. As a mediation callback, it passes failures to scratch as a
 * RemoteAdCallback.
 */
package unnamed;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

public class ProgramTableReader implements SectionHandler, MediationCallback, ResultConsumer {
    public final Object scratch;
    public final Object demuxer;

    public ProgramTableReader() {
        this.scratch = new AtomicReference<>();
        this.demuxer = new ParamsMap<>();
    }

    public ProgramTableReader(Object scratch, Object demuxer) {
        this.scratch = scratch;
        this.demuxer = demuxer;
    }

    public ProgramTableReader(Demuxer demuxer) {
        this.demuxer = demuxer;
        byte[] bytes = new byte[4];
        this.scratch = new ScratchBits(bytes, 4);
    }

    @Override
    public void onSectionData(SectionBuffer data) {
        // The first byte must be 0 and the high bit of the second must be set; otherwise the
        // section is ignored.
        if (data.readUnsignedByte() != 0)
            return;
        if ((data.readUnsignedByte() & 0x80) == 0)
            return;
        data.skipBytes(6);
        // Each entry is a 16-bit number, 3 skipped bits and a 13-bit id, so 12 bytes left give 3
        // entries.
        int j = data.bytesLeft() / 4;
        for (int i = 0; i < j; i++) {
            data.readBytes((ScratchBits)this.scratch, 4);
            int k = ((ScratchBits)this.scratch).readBits(16);
            ((ScratchBits)this.scratch).skipBits(3);
            // An entry numbered 0 skips its id and registers nothing.
            if (k == 0) {
                ((ScratchBits)this.scratch).skipBits(13);
                continue;
            }
            k = ((ScratchBits)this.scratch).readBits(13);
            // An id that is already registered is neither replaced nor counted twice.
            if (((Demuxer)this.demuxer).readers.get(k) == null) {
                ((Demuxer)this.demuxer).readers.put(k, new SectionAssembler((SectionHandler)new ProgramMapHandler((Demuxer)this.demuxer, k)));
                Demuxer demuxer = (Demuxer)this.demuxer;
                demuxer.pendingCount++;
            }
        }
        ((Demuxer)this.demuxer).readers.remove(0);
    }

    @Override
    public void onDiscontinuity(TimeAdjuster adjuster, TrackOutputSink output, TrackIdSource idSource) {
    }

    @Override
    public void onMediationFailure(MediationError adError) {
        try {
            RemoteAdCallback callback = (RemoteAdCallback)scratch;
            callback.onFailed(adError.toStatus());
        } catch (RemoteException ex) {
            CacheLogger.error("", ex);
        }
    }

    @Override
    public void onDataReceived(Object result) {
        LoadResult loadResult = (LoadResult) result;
    }
}
