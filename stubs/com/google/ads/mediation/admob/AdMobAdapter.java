// Stand-in for the AdMob mediation adapter (not served here): only a key for network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
