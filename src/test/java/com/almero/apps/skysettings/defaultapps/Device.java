/*
 * Sets up Robolectric's package and role managers so the tests find the apps they need. install
 * adds a bare package with a label, activity registers pkg.Main with an intent filter so queries
 * resolve to it, and prefer records pkg.Main as preferred for a filter whether or not that
 * activity was added. installHomeApp and installSmsApp combine these, and setDefaultSms makes a
 * package the SMS role holder.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowRoleManager;

/** Installs apps on Robolectric's device the way the tests need them. */
final class Device {

    static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    static ShadowPackageManager shadowPm() {
        return shadowOf(pm());
    }

    /**
     * Sets the package name on both the package and its application, plus a non-localized label
     * that the tests expect as the app's display name.
     */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowPm().installPackage(info);
    }

    /** An activity of pkg named pkg.Main that handles filter. */
    static ComponentName activity(String pkg, IntentFilter filter) {
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        // Adds the activity only once, so one package can collect several filters on pkg.Main.
        shadowPm().addActivityIfNotPresent(name);
        shadowPm().addIntentFilterForActivity(name, filter);
        return name;
    }

    /** Makes pkg's activity the preferred one for filter. */
    static void prefer(String pkg, IntentFilter filter) {
        // The filter is recorded with MATCH_CATEGORY_EMPTY as its match quality and no set of
        // alternatives.
        pm().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(pkg, pkg + ".Main"));
    }

    /**
     * A null category or scheme leaves that part out; filter(MAIN, HOME, null) has no data scheme.
     */
    static IntentFilter filter(String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        if (category != null) filter.addCategory(category);
        if (scheme != null) filter.addDataScheme(scheme);
        return filter;
    }

    static void installHomeApp(String pkg, String label) {
        install(pkg, label);
        IntentFilter home = filter(Intent.ACTION_MAIN, Intent.CATEGORY_HOME, null);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        activity(pkg, home);
    }

    /** A complete SMS app, as SmsApplication requires one, with an icon. */
    static void installSmsApp(String pkg, String label) {
        install(pkg, label);
        // A non-null icon; UninstallScreensTest clears it for one app to keep that app out of the
        // lists.
        shadowPm().setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        // SMS_DELIVER receiver, guarded by BROADCAST_SMS.
        receiver(pkg, ".Sms", Manifest.permission.BROADCAST_SMS,
                new IntentFilter(Telephony.Sms.Intents.SMS_DELIVER_ACTION));
        IntentFilter wap = new IntentFilter(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION);
        // addDataType throws a checked exception on a bad MIME type, rethrown as an AssertionError
        // so callers need no throws clause.
        try {
            wap.addDataType("application/vnd.wap.mms-message");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        receiver(pkg, ".Mms", Manifest.permission.BROADCAST_WAP_PUSH, wap);
        // The respond-via-message service, guarded by SEND_RESPOND_VIA_MESSAGE and filtered on the
        // smsto scheme.
        ServiceInfo respond = new ServiceInfo();
        respond.packageName = pkg;
        respond.name = pkg + ".Respond";
        respond.permission = Manifest.permission.SEND_RESPOND_VIA_MESSAGE;
        shadowPm().addOrUpdateService(respond);
        shadowPm().addIntentFilterForService(new ComponentName(pkg, respond.name),
                filter(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, null, "smsto"));
        // A SENDTO activity on smsto as pkg.Main, so queries for that intent resolve to the app.
        activity(pkg, filter("android.intent.action.SENDTO", null, "smsto"));
    }

    /**
     * Registers receiver pkg+cls with the given permission and filter.
     */
    private static void receiver(String pkg, String cls, String permission,
            IntentFilter filter) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + cls;
        info.permission = permission;
        shadowPm().addOrUpdateReceiver(info);
        shadowPm().addIntentFilterForReceiver(new ComponentName(pkg, info.name), filter);
    }

    /** The system's default SMS app: the ROLE_SMS holder. */
    static void setDefaultSms(String pkg) {
        // Held for the app's own user.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_SMS, pkg, Process.myUserHandle());
    }
}
