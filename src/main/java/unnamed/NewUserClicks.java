package unnamed;

/** Home-screen buttons a new user has already tapped this session (each is reported once). */
public final class NewUserClicks {
    public static boolean settingClicked;
    public static boolean storeClicked;
    public static boolean proClicked;
    public static boolean gridClicked;
    public static boolean editClicked;
    public static boolean scrapbookClicked;
    public static boolean mirrorClicked;
    public static boolean posterClicked;

    private NewUserClicks() {
    }
}
