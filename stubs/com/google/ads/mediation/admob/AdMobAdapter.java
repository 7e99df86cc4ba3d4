// Stand-in for the AdMob mediation adapter class (see com.google.android.gms.ads.MobileAds); only
// its class literal is used, to key extra request parameters.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
