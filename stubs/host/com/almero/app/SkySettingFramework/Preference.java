/*
 * Stand-in for the SkySettingFramework preference row, part of the device maker's settings
 * framework that ships with the system image. It hands on to android.preference.Preference.
 */
package com.almero.app.SkySettingFramework;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.preference.Preference {

    public Preference(Context context) {
        super(context);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
