// Stand-in for Google Sign-In (a sign-in service, not rebuilt): signing in keeps a local account,
// user@localhost, until signing out.
// The sign-in screen: it signs the local account in and returns at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SignInActivity extends Activity {
    static final String LOCAL_ACCOUNT = "user@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(GoogleSignIn.ACCOUNT_KEY, LOCAL_ACCOUNT).commit();
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.ACCOUNT_KEY, LOCAL_ACCOUNT));
        finish();
    }
}
