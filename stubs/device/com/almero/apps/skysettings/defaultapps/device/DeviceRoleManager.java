/*
 * Stand-in for the device's role service, where Robolectric (the host for the tests) has no answer
 * for the default SMS app: it is the holder of RoleManager.ROLE_SMS.
 */
package com.almero.apps.skysettings.defaultapps.device;

import android.app.role.RoleManager;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRoleManager;

import java.util.List;

@Implements(RoleManager.class)
public class DeviceRoleManager extends ShadowRoleManager {

    @Implementation
    protected String getSmsRoleHolder(int userId) {
        List<String> holders = getRoleHoldersAsUser(RoleManager.ROLE_SMS, UserHandle.of(userId));
        return holders.isEmpty() ? null : holders.get(0);
    }
}
