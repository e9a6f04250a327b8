/*
 * Stand-in for the Settings app's SettingsPreferenceFragment2, the base of the fragments that the
 * Settings app hosts. The real one comes with the Settings app; this one hands everything on to
 * android.preference.PreferenceFragment (preference XML, findPreference, and the list key listener
 * that passes keys to the selected Preference's onKey).
 */
package com.android.settings;

import android.preference.PreferenceFragment;

public class SettingsPreferenceFragment2 extends PreferenceFragment {
}
