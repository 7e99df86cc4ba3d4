// Stand-in for Google's User Messaging Platform (see UserMessagingPlatform): the consent form. It
// "shows" and is dismissed as when the user accepts everything: it leaves the IAB TCF values of
// full consent in the default preferences.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentForm {

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        String all = new String(new char[1000]).replace('\0', '1');
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", all.substring(0, 11))
                .putString("IABTCF_PurposeLegitimateInterests", all.substring(0, 11))
                .putString("IABTCF_VendorConsents", all)
                .putString("IABTCF_VendorLegitimateInterests", all)
                .commit();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
