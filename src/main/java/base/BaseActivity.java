package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import analytics.EventLogger;

/**
 * Base of the app's screens: they log their events through it.
 */
public class BaseActivity extends AppCompatActivity {

    public void logEvent(String name) {
        new EventLogger(this).logEvent(name);
    }

    public void logEventWithParams(String name, Bundle params) {
        new EventLogger(this).logEvent(name, params);
    }
}
