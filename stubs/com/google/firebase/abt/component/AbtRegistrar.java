// Stand-in for Firebase A/B Testing's component registrar (com.google.firebase:firebase-abt): there
// is no A/B-testing component, so none is created.
package com.google.firebase.abt.component;

public class AbtRegistrar {

    /** Creates the A/B-testing component from the container; there is none, so null. */
    public static Object a(Object componentContainer) {
        return null;
    }
}
