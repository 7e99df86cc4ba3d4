// Stand-in for Google's open-source licences screen (play-services-oss-licenses is not served
// here): it shows its title and a plain list of the libraries the app uses.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    private static String title = "Open source licenses";

    public static void setActivityTitle(String activityTitle) {
        title = activityTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                "AndroidX", "Material Components for Android", "Jetpack Compose", "Room", "WorkManager",
                "Gson", "Apache POI", "Google API Client", "Google Drive API", "Play In-App Review"}));
        setContentView(list);
    }
}
