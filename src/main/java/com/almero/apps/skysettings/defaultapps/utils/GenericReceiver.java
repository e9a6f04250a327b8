package com.almero.apps.skysettings.defaultapps.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * A receiver that keeps the filter it is meant for and hands each broadcast to notifyNow.
 */
public abstract class GenericReceiver extends BroadcastReceiver {
	private IntentFilter mFilter;

	public void setFilter(IntentFilter filter) {
		mFilter = filter;
	}

	/**
	 * Returns true when the broadcast is the one this receiver waits for.
	 */
	public abstract boolean notifyNow(Intent intent);

	@Override
	public void onReceive(Context context, Intent intent) {
		notifyNow(intent);
	}
}
