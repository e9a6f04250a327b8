/*
 * Stand-in for the device's package manager, where Robolectric (the host for the tests) answers
 * with nothing: home activities are the ones that resolve ACTION_MAIN with CATEGORY_HOME, and
 * broadcast receivers for a user are the ones that Robolectric lists for the app's own user.
 */
package com.almero.apps.skysettings.defaultapps.device;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.List;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DevicePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected ComponentName getHomeActivities(List<ResolveInfo> outActivities) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        outActivities.addAll(queryIntentActivities(home, 0));
        return null;
    }

    @Implementation
    protected List<ResolveInfo> queryBroadcastReceiversAsUser(Intent intent, int flags,
            UserHandle userHandle) {
        return queryBroadcastReceivers(intent, flags);
    }
}
