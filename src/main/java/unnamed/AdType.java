package unnamed;

/**
 * The app's ad places. FullAdManager keeps one full-screen ad per place and BannerAd one banner;
 * both key their settings by name() ("enableInterstitial-" + name, "EnableAdType" + name...) and
 * pass a place through Handler messages by ordinal().
 */
public enum AdType {
    Splash,
    Picker,
    ResultPage,
    Unlock,
    WaterMark,
    EditPage,
    OnlyH,
    OnlyH2,
    Banner1
}
