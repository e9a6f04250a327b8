/*
 * Drives the default-apps settings screen through DefaultAppsActivity on a device that setUp fills
 * with an SMS app holding the SMS role, a browser preferred for https and a mail app preferred for
 * mailto. The tests find the home and SMS rows by key and the category rows in the
 * default_app_category group. They check each row's title, summary, icon and unset button, then
 * press unset buttons, send keys to the list and click rows, and expect preferences to be cleared
 * and uninstall screens to start.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowRoleManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultAppsSettingsFragmentTest {

    private static final String BROWSER = "com.example.browser";
    private static final String MAIL = "com.example.mail";

    @Before
    public void setUp() {
        Device.installSmsApp("com.example.sms", "Messages");
        Device.setDefaultSms("com.example.sms");
        Device.install(BROWSER, "Browser app");
        Device.prefer(BROWSER, Device.filter(Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE, "https"));
        Device.install(MAIL, "Mail app");
        Device.prefer(MAIL, Device.filter(Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT, "mailto"));
    }

    /**
     * Each call builds a new activity, so a second call sees state changed after the first.
     */
    private DefaultAppsSettingsFragment start() {
        DefaultAppsActivity activity = Robolectric.buildActivity(DefaultAppsActivity.class).setup().get();
        return (DefaultAppsSettingsFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static PreferenceGroup rows(DefaultAppsSettingsFragment fragment) {
        return (PreferenceGroup) fragment.findPreference("default_app_category");
    }

    /**
     * Builds the row's view with no view to reuse and finds its unset button in it.
     */
    private static View unsetButton(DefaultAppsSettingsFragment fragment, int row) {
        return rows(fragment).getPreference(row).getView(null, fragment.getListView())
                .findViewById(R.id.unset_btn);
    }

    /**
     * True while pkg still has at least one preferred activity.
     */
    private static boolean preferred(String pkg) {
        List<ComponentName> activities = new ArrayList<>();
        Device.pm().getPreferredActivities(new ArrayList<IntentFilter>(), activities, pkg);
        return !activities.isEmpty();
    }

    @Test
    public void showsTheDefaultAppOfEachCategory() {
        Device.install("com.example.home", "Home app");
        Device.prefer("com.example.home", Device.filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null));
        DefaultAppsSettingsFragment fragment = start();

        assertEquals("Home app", fragment.findPreference("home_default").getSummary());
        PreferenceGroup rows = rows(fragment);
        // Fixed order of categories; only the browser and mail apps are preferred, so the other
        // four rows show the placeholder.
        String[] titles = {"Search", "Browser", "Email", "Multimedia", "Phone", "Others"};
        String[] summaries = {"No default app", "Browser app", "Mail app", "No default app",
                "No default app", "No default app"};
        assertEquals(6, rows.getPreferenceCount());
        for (int i = 0; i < 6; i++) {
            Preference row = rows.getPreference(i);
            assertEquals(titles[i], row.getTitle());
            assertEquals(summaries[i], row.getSummary());
            // Placeholder rows use the no-contents icon and hide their unset button; rows naming
            // an app show it.
            boolean placeholder = summaries[i].equals("No default app");
            assertEquals(placeholder, shadowOf(row.getIcon()).getCreatedFromResId()
                    == R.drawable.ic_no_contents_default_dark);
            assertEquals(placeholder ? View.INVISIBLE : View.VISIBLE,
                    unsetButton(fragment, i).getVisibility());
        }
    }

    @Test
    public void smsRowNamesTheSystemDefaultOrNoneWhenNoAppIsPreferred() {
        assertEquals("Messages", start().findPreference("sms_default").getSummary());
        // With the role removed there is no SMS default, so a fresh screen shows the placeholder.
        ShadowRoleManager.removeRoleHolder(RoleManager.ROLE_SMS, "com.example.sms",
                Process.myUserHandle());
        assertEquals("No default app", start().findPreference("sms_default").getSummary());
    }

    @Test
    public void unsetButtonClearsThatAppAndPlaceholderButtonDoesNothing() {
        DefaultAppsSettingsFragment fragment = start();
        Preference search = rows(fragment).getPreference(0);
        // Search names no app, so its unset press must leave the very same row object in place.
        unsetButton(fragment, 0).performClick();
        assertSame(search, rows(fragment).getPreference(0));

        // Unset on the browser row clears only the browser's preference, not the mail app's, and
        // the row reverts to the placeholder.
        unsetButton(fragment, 1).performClick();
        assertTrue(!preferred(BROWSER) && preferred(MAIL));
        assertEquals("No default app", rows(fragment).getPreference(1).getSummary());
    }

    @Test
    public void onePressOnTheLastRowClearsOnlyThatApp() {
        // Two apps preferred for geo VIEW, both expected under Others, which gives the group a
        // seventh row.
        for (String pkg : new String[] {"com.example.maps", "com.example.atlas"}) {
            Device.install(pkg, pkg);
            Device.prefer(pkg, Device.filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "geo"));
        }
        DefaultAppsSettingsFragment fragment = start();
        ListView list = fragment.getListView();
        // Home, SMS, the category header, then Search (0) to the two Others rows (5 and 6).
        assertEquals(7, rows(fragment).getPreferenceCount());
        // The order of the two Others rows isn't fixed, so the test reads which package is last.
        String last = ((DefaultAppsSettingsFragment.DefaultAppPreference)
                rows(fragment).getPreference(6)).getPackageName();
        String other = last.equals("com.example.maps") ? "com.example.atlas" : "com.example.maps";
        // Group row 6 sits at list position 9, after the three entries ahead of the group.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The clear doesn't happen during the key press; it runs later on the main looper, within
        // 100 ms.
        assertTrue(preferred(last));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(!preferred(last) && preferred(other));
        // The emptied row is removed, leaving six.
        assertEquals(6, rows(fragment).getPreferenceCount());
    }

    @Test
    public void homeAndSmsRowsOpenTheUninstallScreens() {
        ListView list = start().getListView();
        // Position 0 is the home row and 1 the SMS row; each click must start its own uninstall
        // activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(HomeUninstall.class.getName(), nextStarted().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(SMSUninstall.class.getName(), nextStarted().getClassName());
    }

    /**
     * Takes the next activity start recorded by the application.
     */
    private static ComponentName nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent();
    }
}
