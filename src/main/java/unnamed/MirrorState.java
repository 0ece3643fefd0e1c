package unnamed;

/**
 * The mirror chosen in the mirror tool: mode 2 (flat layouts) or 3 (3D overlays) and the index in
 * that mode. Mode 2 index 0 is the plain photo. One state is shared by the tool and its two pages.
 */
public class MirrorState {
    public static final MirrorState INSTANCE = new MirrorState();

    public int mode = 2;
    public int index;

    public void set(int mode, int index) {
        this.mode = mode;
        this.index = index;
    }

    public void reset() {
        set(2, 0);
    }
}
