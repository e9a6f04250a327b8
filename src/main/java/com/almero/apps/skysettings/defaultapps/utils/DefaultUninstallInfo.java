package com.almero.apps.skysettings.defaultapps.utils;

import android.graphics.drawable.Drawable;

/**
 * One app offered for uninstall: the name and icon shown in its row and the package to remove.
 */
public class DefaultUninstallInfo {
	private String mAppName;
	private String mPackageName;
	private Drawable mIcon;

	public DefaultUninstallInfo(String appName, String packageName, Drawable icon) {
		mAppName = appName;
		mPackageName = packageName;
		mIcon = icon;
	}

	public String getAppName() {
		return mAppName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}
