package unnamed;

/** The listener of a banner waterfall (BannerAd). */
public interface SlotListener extends AdListener {
    void onLoaded(AdInstance ad);
}
