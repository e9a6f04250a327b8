package com.almero.apps.skysettings.defaultapps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
