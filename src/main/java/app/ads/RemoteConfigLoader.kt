/*
 * Applies the bundled defaults and then fetches and activates remote values. The listener fires
 * when the fetch completes, whether or not it succeeded, but it is bound to the activity and is
 * dropped if the activity stops first.
 */
package app.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pellavik.timecontrol.R
import base.BaseActivity

object RemoteConfigLoader {

    fun fetchRemoteConfig(activity: BaseActivity, listener: ConfigListener) {

        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Set default values from remote_config_defaults_xml
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) { task ->
            listener.onConfigFetchComplete()
        }
    }
}
