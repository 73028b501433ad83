// Stand-in for Google Mobile Ads' AdMob mediation adapter (com.google.ads.mediation.admob.AdMobAdapter), named as the
// owner of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
