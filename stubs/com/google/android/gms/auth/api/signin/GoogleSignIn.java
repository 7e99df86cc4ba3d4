// Stand-in for Google Sign-In (a sign-in service, not rebuilt): signing in keeps a local account,
// user@localhost, until signing out.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static final String ACCOUNT_KEY = "stand_in_signed_in_account";

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_KEY, null);
        return email == null ? null : new GoogleSignInAccount(new Account(email, "com.google"));
    }

    /**
     * The options are ignored here, unlike the real client, so requested scopes and email have no
     * effect.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(ACCOUNT_KEY);
        if (email == null) {
            return Tasks.forException(new IllegalStateException("sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(new Account(email, "com.google")));
    }
}
