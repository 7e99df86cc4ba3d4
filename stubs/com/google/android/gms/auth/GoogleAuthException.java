// Stand-in for the play-services-auth members that google-api-client-android calls (see
// com.google.android.gms.auth.api.signin.GoogleSignIn): the local account always gets a token.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
