// Stand-in for Firebase Remote Config (com.google.firebase:firebase-remote-config): no server is
// reached and nothing is ever fetched, so there is never a config to activate and each key answers
// the library's empty default; the app's own defaults, passed at each call site, then apply.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    /** What getString answers for a key that has no value (the library's empty default). */
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Makes the last fetched config active; nothing is ever fetched, so nothing changes. */
    public boolean activate() {
        return false;
    }

    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }

    /** What getBoolean answers for a key that has no value (the library's default). */
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    public boolean getBoolean(String key) {
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }
}
