// Stand-in for the play-services-auth members that google-api-client-android calls (see
// com.google.android.gms.auth.api.signin.GoogleSignIn): the local account always gets a token.
package com.google.android.gms.auth;

import android.content.Context;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) {
        return "stand-in-token-" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
