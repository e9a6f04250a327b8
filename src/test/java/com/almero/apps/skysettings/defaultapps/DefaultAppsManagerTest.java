/*
 * Exercises DefaultAppsManager against Robolectric's package manager in two modes. Given an
 * intent, it is expected to list the activities that resolve it, report the preferred one by index
 * with -1 for none, and set or clear the preferred activity, building a filter from the intent
 * when none is passed. Given null, it is expected to list apps that hold preferred activities and
 * put each into exactly one category.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultAppsManagerTest {

    @Test
    public void intentModeMakesOneAppPreferredAndClearsIt() {
        // Both browsers get this http VIEW filter with DEFAULT and BROWSABLE, so the intent below
        // resolves to two activities.
        IntentFilter view = Device.filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http");
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        Device.install("com.example.a", "Browser A");
        Device.activity("com.example.a", view);
        Device.install("com.example.b", "Browser B");
        Device.activity("com.example.b", view);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Intent mode, resolving a browsable http intent.
        DefaultAppsManager manager = new DefaultAppsManager(RuntimeEnvironment.getApplication(), intent);
        List<DefaultAppsManager.AppInfo> apps = manager.getResolveInfoList();
        assertEquals(2, apps.size());
        // -1: no listed app is preferred yet.
        assertEquals(-1, manager.getPreffedResolveInfoIndex());

        // No filter passed: the one read back must carry VIEW, BROWSABLE and DEFAULT, the last of
        // which the intent itself lacks.
        manager.addPackageToPreferred(apps.get(1), null);
        assertEquals(1, manager.getPreffedResolveInfoIndex());
        List<IntentFilter> filters = new ArrayList<>();
        Device.pm().getPreferredActivities(filters, new ArrayList<ComponentName>(),
                apps.get(1).getPackageName());
        // Only the first filter preferred for that package is inspected.
        IntentFilter built = filters.get(0);
        assertTrue(built.hasAction(Intent.ACTION_VIEW) && built.hasCategory(Intent.CATEGORY_BROWSABLE)
                && built.hasCategory(Intent.CATEGORY_DEFAULT));

        // Clearing by package drops the preference so the index goes back to -1; an explicit
        // filter then makes index 0 preferred.
        manager.clearPackagePreferredActivities(apps.get(1).getPackageName());
        assertEquals(-1, manager.getPreffedResolveInfoIndex());
        manager.addPackageToPreferred(apps.get(0), view);
        assertEquals(0, manager.getPreffedResolveInfoIndex());
    }

    @Test
    public void categoryFollowsTheOrderOfTheTestsAndTheFirstMatchingFilter() {
        // Carries the home action and category plus SENDTO, and is expected to count as HOME.
        IntentFilter homeAndSms = Device.filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null);
        homeAndSms.addAction(Intent.ACTION_SENDTO);
        // Two schemes, file and http; expected to count as MULTIMEDIA.
        IntentFilter fileAndWeb = Device.filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "file");
        fileAndWeb.addDataScheme("http");
        IntentFilter smsto = Device.filter(Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT, "smsto");
        prefer("com.example.home", homeAndSms);
        prefer("com.example.media", fileAndWeb);
        prefer("com.example.mail", Device.filter(Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT, "mailto"));
        prefer("com.example.sms", smsto);
        // A custom action that no category test matches, so the app falls into ETC.
        prefer("com.example.other", new IntentFilter("com.example.NOTHING"));
        // Two preferred filters, the SMS one added first; the app is expected as SMS.
        prefer("com.example.first", smsto,
                Device.filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null));

        Map<String, Integer> categories = new HashMap<>();
        for (DefaultAppsManager.AppInfo app :
                new DefaultAppsManager(RuntimeEnvironment.getApplication(), null).getResolveInfoList()) {
            categories.put(app.getPackageName(), app.getCategory());
        }
        // Each of the six packages must appear in the list.
        assertEquals(6, categories.size());
        assertEquals(DefaultAppsManager.CATEGORY_HOME, (int) categories.get("com.example.home"));
        assertEquals(DefaultAppsManager.CATEGORY_MULTIMEDIA, (int) categories.get("com.example.media"));
        assertEquals(DefaultAppsManager.CATEGORY_EMAIL, (int) categories.get("com.example.mail"));
        assertEquals(DefaultAppsManager.CATEGORY_SMS, (int) categories.get("com.example.sms"));
        assertEquals(DefaultAppsManager.CATEGORY_ETC, (int) categories.get("com.example.other"));
        assertEquals(DefaultAppsManager.CATEGORY_SMS, (int) categories.get("com.example.first"));
    }

    /**
     * Installs pkg labelled with its own name and makes pkg.Main preferred for each filter in
     * turn.
     */
    private static void prefer(String pkg, IntentFilter... filters) {
        Device.install(pkg, pkg);
        for (IntentFilter filter : filters) {
            Device.prefer(pkg, filter);
        }
    }
}
