/*
 * Stand-in for the SkySettingFramework preference group, part of the device maker's settings
 * framework that ships with the system image. android.preference.PreferenceCategory does the work:
 * removeAll, addPreference and getPreference(int), and inflation from preference XML.
 */
package com.almero.app.SkySettingFramework;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class PreferenceGroup extends PreferenceCategory {

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
