/*
 * Lists home-screen apps other than the built-in launcher and lets the user check several, then
 * starts one system uninstall request per checked package. onCreate builds the list and connects
 * it to the ListView through MultiCheckAdapter, MultiCheckListener and an ActionModeHandler that
 * shares mHandler. The delete button and the action mode communicate with the activity only by
 * posting messages to mHandler, whose handleMessage does the selection and uninstall work on the
 * thread that created it.
 */
package com.almero.apps.skysettings.defaultapps;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.almero.apps.skysettings.defaultapps.utils.ActionModeHandler;
import com.almero.apps.skysettings.defaultapps.utils.DefaultUninstallInfo;
import com.almero.apps.skysettings.defaultapps.utils.MultiCheckAdapter;
import com.almero.apps.skysettings.defaultapps.utils.MultiCheckListener;

import java.util.ArrayList;
import java.util.List;

public class HomeUninstall extends ListActivity implements View.OnClickListener {

    private static final String OEM_HOME_PACKAGENAME = "com.almero.launcher3";
    private ListView mListview;
    /**
     * Fixed when the activity is created; the action mode handler and the adapter are both given
     * this same list.
     */
    List<DefaultUninstallInfo> mAppInfoList;
    private MultiCheckAdapter mAdapter;
    MultiCheckListener mListener;

    Button mBackButton;
    Button mDeleteButton;

    final static int REQUESTING_UNINSTALL = 10;
    public static final String gTag = "HomeUninstall";

    public static final int MSG_DELETE_SELECTED_ITEMS = 0;
    public static final int MSG_SELECTED_ALL_ITEMS = 1;
    public static final int MSG_UNSELECTED_ALL_ITEMS = 2;

    ActionModeHandler mModeCallback;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == MSG_DELETE_SELECTED_ITEMS) {

                // Iterates the adapter's current selection; an empty selection starts no uninstall
                // but still closes the activity.
                ArrayList<DefaultUninstallInfo> selectedList = mAdapter.getSelectedList();
                PackageManager pm = getPackageManager();
                ArrayList<ResolveInfo> homeActivities = new ArrayList<ResolveInfo>();
                pm.getHomeActivities(homeActivities);
                    
                for (DefaultUninstallInfo appInfo : selectedList) {
                    String strPackName = appInfo.getPackageName();
                    uninstallApp(strPackName);

                } 
                // The activity closes right after the uninstall requests are started, without
                // waiting for any result.
                finish();
                
            } else if (msg.what == MSG_SELECTED_ALL_ITEMS) {
                mAdapter.selectAllItems(true);
            } else if (msg.what == MSG_UNSELECTED_ALL_ITEMS) {
                mAdapter.selectAllItems(false);
            }
        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(16974597);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_uninstall);
        mListview = (ListView) findViewById(android.R.id.list);
        mListview.setItemsCanFocus(true);

        mAppInfoList = buildUninstallList();

        mModeCallback = new ActionModeHandler(this, mHandler, mAppInfoList);
        mAdapter = new MultiCheckAdapter(this, mAppInfoList, mModeCallback);
        mListener = new MultiCheckListener(this, mListview, mAdapter);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListview.setAdapter(mAdapter);
        mListview.setDivider(null);
        mListview.setOnTouchListener(mListener);
        mListview.setOnScrollListener(mListener);
        // Selection mode starts immediately, so the screen opens already in multi-select.
        mListview.startActionMode(mModeCallback);
        mAdapter.setOnChangedCheckStateListener(mListener);
        // Gives the adapter the row count after setAdapter, so it matches the number of built
        // entries.
        mAdapter.setListCheckItem(mListview.getCount());

        mBackButton = (Button)findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);
        mDeleteButton = (Button)findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    void uninstallApp(String strPackName) {
        Uri packageURI = Uri.parse("package:" + strPackName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,packageURI);
        // false limits the uninstall to the current user.
        uninstallIntent.putExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, false);
        // Every request uses the same request code, 11, so results cannot be told apart by code.
        int requestCode = REQUESTING_UNINSTALL + 1;
        startActivityForResult(uninstallIntent, requestCode);
    }

    public void checkAction(int position, boolean checkState) {

        // Updates the adapter's check state for one row, then refreshes the list so the check is
        // drawn.
        mAdapter.setChecked(position, checkState, true);
        mAdapter.notifyDataSetChanged();
    }

    private List<DefaultUninstallInfo> buildUninstallList() {

        List<DefaultUninstallInfo> list = new ArrayList<DefaultUninstallInfo>();
        PackageManager packageManager = getPackageManager();
        ArrayList<ResolveInfo> homeActivities = new ArrayList<ResolveInfo>();
        // Each resolved home activity becomes one entry, so a package with several home activities
        // can appear more than once.
        packageManager.getHomeActivities(homeActivities);
        for (int i = 0; i < homeActivities.size(); i++) {
            ResolveInfo candidate = homeActivities.get(i);
            ActivityInfo info = candidate.activityInfo;
            String packagename = null;
            try {
                packagename = info.packageName;
                // The built-in launcher is never offered for uninstall
                if (packagename.equals(OEM_HOME_PACKAGENAME))
                    continue;

                Drawable icon = info.loadIcon(packageManager);
                String name = info.loadLabel(packageManager).toString();
                DefaultUninstallInfo appInfo = new DefaultUninstallInfo(name, packagename,icon);
                list.add(appInfo);
            } catch (Exception e) {

                // A failing entry, such as one whose label or icon cannot load, is skipped and the
                // remaining entries are still built.
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                mModeCallback.finishSelectionMenu();
                break;
            case R.id.delete_button:
                // Deletion is queued to mHandler, so it runs on a later pass of the handler's
                // thread instead of inside the click callback.
                Message msg = new Message();
                msg.what = MSG_DELETE_SELECTED_ITEMS;
                mHandler.sendMessage(msg);
                break;
        }
    }
}
