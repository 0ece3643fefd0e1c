package unnamed;

/** The app's ad callback: userType 1 marks a new user, whose interstitials need enableNewUserInterstitial. */
public final class AdCallbackImpl implements AdCallback {
    public int userType;
}
