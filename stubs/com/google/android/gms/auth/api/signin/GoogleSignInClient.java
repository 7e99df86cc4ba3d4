// Stand-in for Google Sign-In (a sign-in service, not rebuilt): signing in keeps a local account,
// user@localhost, until signing out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }

    public Task<Void> signOut() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(GoogleSignIn.ACCOUNT_KEY).commit();
        return Tasks.forResult(null);
    }
}
