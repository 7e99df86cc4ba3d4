// Stand-in for Firebase's FirebaseApp (no Firebase SDK is served here): keeps the application
// context that the other Firebase stand-ins read.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
