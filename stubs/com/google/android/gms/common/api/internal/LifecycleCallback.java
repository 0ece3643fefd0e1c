// Stand-in for Google Play services' LifecycleCallback (com.google.android.gms:play-services-base):
// an empty base for callbacks tied to an activity's lifecycle; Play services never drive it here.
package com.google.android.gms.common.api.internal;

public abstract class LifecycleCallback {
}
