// Stand-in for the play-services-auth members that google-api-client-android calls (see
// com.google.android.gms.auth.api.signin.GoogleSignIn): the local account always gets a token.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
