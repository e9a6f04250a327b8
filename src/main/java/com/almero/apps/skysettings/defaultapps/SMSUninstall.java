/*
 * Shows the installed SMS-capable apps, minus two fixed packages, as a multi-select list and asks
 * the system to uninstall the ones the user checks. One list built in onCreate is shared by the
 * adapter and ActionModeHandler, so a row position means the same item in both. Row taps and drags
 * go through MultiCheckListener into MultiCheckAdapter, which keeps the selection and pushes
 * counts to the action-mode bar. Delete, select-all and deselect-all arrive as messages on
 * mHandler, from either the bottom buttons or the action-mode menu. Delete launches one uninstall
 * request per selected package and then closes the screen.
 */
package com.almero.apps.skysettings.defaultapps;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.internal.telephony.SmsApplication;
import com.almero.apps.skysettings.defaultapps.utils.ActionModeHandler;
import com.almero.apps.skysettings.defaultapps.utils.DefaultUninstallInfo;
import com.almero.apps.skysettings.defaultapps.utils.MultiCheckAdapter;
import com.almero.apps.skysettings.defaultapps.utils.MultiCheckListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SMSUninstall extends ListActivity implements View.OnClickListener{

	public static final String gTag = "HomeUninstall";
	Button mDeleteButton;
	Button mBackButton;
	final static int REQUESTING_UNINSTALL = 10;
	private MultiCheckAdapter mAdapter;
	private ListView mListview = null;
	ActionModeHandler mModeCallback;
	MultiCheckListener mListener;
	List<DefaultUninstallInfo> mAppInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(16974597);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.default_uninstall);

		mListview = (ListView) findViewById(android.R.id.list);
		mListview.setItemsCanFocus(true);

		//get application info list
		// This list instance is shared with the action-mode handler and the adapter, so all three
		// see the same rows.
		mAppInfoList = buildUninstallList();

		//create action mode
		mModeCallback = new ActionModeHandler(this, mHandler, mAppInfoList);
		// Built after the mode handler because the adapter constructor calls updateSelectionMenu
		// on it; that call does nothing yet, since the action mode has not created its menu.
		mAdapter = new MultiCheckAdapter(this, mAppInfoList, mModeCallback);
		mListener = new MultiCheckListener(this, mListview, mAdapter);
		mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListview.setAdapter(mAdapter);
		mListview.setDivider(null);
		mListview.setOnTouchListener(mListener);
		mListview.setOnScrollListener(mListener);
		// Starting the action mode runs onCreateActionMode, which looks up the bottom layout and
		// delete button in this content view, so this call must follow setContentView.
		mListview.startActionMode(mModeCallback);
		mAdapter.setOnChangedCheckStateListener(mListener);
		mAdapter.setListCheckItem(mListview.getCount());

		mBackButton = (Button) findViewById(R.id.back_button);
		mBackButton.setOnClickListener(this);

		mDeleteButton = (Button) findViewById(R.id.delete_button);
		mDeleteButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Message codes also sent by ActionModeHandler; the handler below acts only on these three
	 * values.
	 */
	public static final int MSG_DELETE_SELECTED_ITEMS = 0;
	public static final int MSG_SELECTED_ALL_ITEMS = 1;
	public static final int MSG_UNSELECTED_ALL_ITEMS = 2;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The selected list holds rows in the order they were checked, so uninstall screens
			// are launched in that order; with nothing selected the activity just finishes.
			if (msg.what == MSG_DELETE_SELECTED_ITEMS) {
				String strPackName = null;
				ArrayList<DefaultUninstallInfo> selectedList = mAdapter.getSelectedList();
				for( DefaultUninstallInfo appInfo : selectedList ) {
					strPackName = appInfo.getPackageName();
					uninstallApp(strPackName);
				}
				finish();

			} else if (msg.what == MSG_SELECTED_ALL_ITEMS){
				mAdapter.selectAllItems(true);
			} else if ( msg.what == MSG_UNSELECTED_ALL_ITEMS){
				mAdapter.selectAllItems(false);
			}
		}
	};

	/**
	 * For package com.example.sms the data URI is package:com.example.sms, and the extra set to
	 * false asks for removal for the current user only.
	 */
	void uninstallApp(String strPackName) {


		Uri packageURI = Uri.parse("package:" + strPackName);
		Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,
				packageURI);
		uninstallIntent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, false);
		int requestCode = 11;
		startActivityForResult(uninstallIntent, requestCode);

	}

	public void checkAction(int position, boolean checkState) {
		mAdapter.setChecked(position, checkState, true);
		mAdapter.notifyDataSetChanged();
	}

	private static final String OEM_MMS_PACKAGENAME = "com.almero.app.mms";
	private static final String GOOGLE_HANGOUT_PACKAGENAME = "com.google.android.talk";
	/**
	 * Any exception for one app, such as its icon lookup failing, is printed and drops only that
	 * row; the loop goes on with the rest, and an empty collection gives an empty list.
	 */
	private List<DefaultUninstallInfo> buildUninstallList() {
		List<DefaultUninstallInfo> list = new ArrayList<DefaultUninstallInfo>();
		String packageName = null;
		String appName = null;
		DefaultUninstallInfo appInfo = null;
		Collection<SmsApplication.SmsApplicationData> smsApplications = SmsApplication.getApplicationCollection(this);

		PackageManager packageManager = getPackageManager();

		Drawable icon = null;
		for (SmsApplication.SmsApplicationData smsApplicationData : smsApplications) {
			try {
				packageName = smsApplicationData.mPackageName;

				// skip the built-in messaging apps
				if (packageName.equals(OEM_MMS_PACKAGENAME)
						|| packageName.equals(GOOGLE_HANGOUT_PACKAGENAME)){
					continue;
				}
				icon = packageManager.getApplicationIcon(packageName);
				appName = smsApplicationData.getApplicationName(this);
				appInfo = new DefaultUninstallInfo(appName, packageName, icon);
				list.add(appInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}


	@Override
	public void onClick(View view) {
		// Back ends the action mode, whose onDestroyActionMode finishes this activity; delete
		// posts the same message that the action-mode delete item sends.
		switch (view.getId()) {
			case R.id.back_button:
				mModeCallback.finishSelectionMenu();
				break;

			case R.id.delete_button:
				Message msg = new Message();
				msg.what=MSG_DELETE_SELECTED_ITEMS;
				mHandler.sendMessage(msg);
				break;

		}
	}

}
