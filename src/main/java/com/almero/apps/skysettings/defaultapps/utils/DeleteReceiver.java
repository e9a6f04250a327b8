/*
 * Matches package-removed broadcasts for one package name: the constructor hands a package-scheme
 * filter to the superclass, and notifyNow is true only for a removal of that exact package.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

public class DeleteReceiver extends GenericReceiver {
	String pkgName;
	DeleteReceiver(String pkgName) {
		this.pkgName = pkgName;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		super.setFilter(filter);
	}
	@Override
	public boolean notifyNow(Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			Uri data = intent.getData();
			if (data != null) {
				// For data package:com.example.sms this yields com.example.sms.
				String installedPkg = data.getEncodedSchemeSpecificPart();
				if (pkgName.equals(installedPkg)) {
					return true;
				}
			}
		}
		return false;
	}
}
