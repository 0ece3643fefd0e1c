// Stand-in for the Mobile Ads SDK's AdMob mediation adapter (com.google.android.gms:play-services-ads):
// only its class name is used, as the key of the adapter's extras bundle; no ad is ever loaded.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
