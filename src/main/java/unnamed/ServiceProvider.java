package unnamed;

/**
 * Gives access to shared services.
 */
public interface ServiceProvider {

    /**
     * Accessors for the remote config, features, session store and ad config services.
     */
    ConfigSource getRemoteConfig();

    FeatureSet getFeatures();

    SessionStore getSessionStore();

    AdConfig getAdConfig();
}
