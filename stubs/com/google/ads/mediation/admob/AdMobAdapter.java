// Stand-in for the AdMob mediation adapter (an ad service, not rebuilt): only a key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
