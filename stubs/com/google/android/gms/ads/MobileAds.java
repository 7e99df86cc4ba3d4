// Stand-in for Google Mobile Ads (an ad service, not rebuilt): lets the app's ad code run; ads
// "load" at once from this machine and show as plain placeholders.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
