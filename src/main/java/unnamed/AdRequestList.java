package unnamed;

import java.util.ArrayList;

/** An ordered ad waterfall and the listener its loader reports to. */
public final class AdRequestList extends ArrayList<AdRequest2> {
    public AdListener adListener;

    public AdRequestList() {
    }

    public AdRequestList(AdListener adListener) {
        this.adListener = adListener;
    }
}
