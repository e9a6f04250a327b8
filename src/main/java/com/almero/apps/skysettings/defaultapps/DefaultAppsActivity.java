/*
 * Makes the default-apps settings fragment the whole content of this activity.
 */
package com.almero.apps.skysettings.defaultapps;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher entry: shows the Default apps screen.
 */
public class DefaultAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DefaultAppsSettingsFragment()).commit();
        }
    }
}
