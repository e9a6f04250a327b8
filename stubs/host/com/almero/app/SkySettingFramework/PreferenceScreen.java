/*
 * Stand-in for the SkySettingFramework preference screen entry, part of the device maker's
 * settings framework that ships with the system image. android.preference.PreferenceScreen is
 * final, so this is a row built on the Preference stand-in: it shows a title and summary and, when
 * tapped, starts the intent given in its preference XML.
 */
package com.almero.app.SkySettingFramework;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceScreen extends Preference {

    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
