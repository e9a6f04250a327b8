/*
 * Checks that the app's launcher intent resolves to DefaultAppsActivity and that starting it shows
 * the settings fragment, whose SMS row names the system default SMS app by its label.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultAppsActivityTest {

    @Test
    public void launcherEntryOpensTheDefaultAppsScreen() {
        Device.installSmsApp("com.example.sms", "Messages");
        Device.setDefaultSms("com.example.sms");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.almero.apps.skysettings.defaultapps");
        List<ResolveInfo> found = Device.pm().queryIntentActivities(launcher, 0);
        // The first activity resolved for the launcher intent within this package must be
        // DefaultAppsActivity.
        assertEquals(DefaultAppsActivity.class.getName(), found.get(0).activityInfo.name);

        DefaultAppsActivity activity = Robolectric.buildActivity(DefaultAppsActivity.class, launcher)
                .setup().get();
        DefaultAppsSettingsFragment fragment = (DefaultAppsSettingsFragment) activity
                .getFragmentManager().findFragmentById(android.R.id.content);
        // A non-null list view shows the fragment created its view during setup.
        assertNotNull(fragment.getListView());
        Preference sms = fragment.findPreference("sms_default");
        // The label given at install, since com.example.sms holds the SMS role.
        assertEquals("Messages", sms.getSummary());
    }
}
