/*
 * Builds a settings screen that shows the current default app for each category and lets the user
 * clear one. On every resume it asks DefaultAppsManager for its resolved app list and flattens it
 * into per-category ListItem entries. Those entries fill the home and SMS summaries and rebuild
 * one DefaultAppPreference per entry of the later categories. A preference's position in the group
 * is its mIndex, which the unset button tag and the key handler hand back so the listener and
 * Handler can find it again. clearDefaultApp clears the package's preferred activities, rebuilds
 * everything and blocks further clears until a message 500 ms later re-enables them.
 */
package com.almero.apps.skysettings.defaultapps;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.telephony.SmsApplication;
import com.android.settings.SettingsPreferenceFragment2;
import com.almero.app.SkySettingFramework.Preference;
import com.almero.app.SkySettingFramework.PreferenceGroup;
import com.almero.app.SkySettingFramework.PreferenceScreen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultAppsSettingsFragment extends SettingsPreferenceFragment2 {

    private Context mContext;
    /**
     * Replaced on each rebuild; ListItem.mAppInfoIndex values are positions in this list, so it
     * must be read together with the mItemList built from it.
     */
    private List<DefaultAppsManager.AppInfo> mAppInfolist;

    final String KEY_HOME = "home_default";
    final String KEY_SMS = "sms_default";
    final String KEY_APP_CATEGORY = "default_app_category";
    private PreferenceScreen mHome;
    private PreferenceScreen mSMS;
    private PreferenceGroup mPrefGroup;

    /**
     * createListItemList walks categories 0 to APP_CATEGORY_MAX + 1, that is 0 to 7, which matches
     * the eight titles below, indexed directly by category.
     */
    final int APP_CATEGORY_MAX = 6;
    int APP_TITLE_CATEGORY[] = { R.string.home_title, R.string.sms_title,
            R.string.search_title, R.string.browser_title, R.string.email_title,
            R.string.media_title, R.string.dial_title, R.string.etc_title };

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    private DefaultAppsManager mDefaultAppManager;
    /**
     * Flattened view of mAppInfolist: for each category, a TYPE_CATEGORY header followed by either
     * one TYPE_ITEM per app in it or one TYPE_EMPTY entry.
     */
    private ArrayList<ListItem> mItemList;

    private static final int MESSAGE_ENABLE_BUTTON_CLICK = 1000;
    private static final int MESSAGE_CLEAR_BUTTON_CLICK = 1001;
    /**
     * Group position stored by a key press and read later when the delayed clear message is
     * handled.
     */
    private int mSelectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.main_selection);
        mContext = getContext();

        mPrefGroup = (PreferenceGroup) findPreference(KEY_APP_CATEGORY);
        mHome=(PreferenceScreen)findPreference(KEY_HOME);
        mSMS=(PreferenceScreen)findPreference(KEY_SMS);

        // updateState has an empty body, so this call changes nothing.
        updateState();

        // Sets this package's own uid to MODE_ALLOWED for the write-SMS app op, repeated on every
        // creation.
        AppOpsManager appOps = (AppOpsManager)mContext.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OP_WRITE_SMS,mContext.getApplicationInfo().uid,
                mContext.getApplicationInfo().packageName, AppOpsManager.MODE_ALLOWED);   
    }

    private void updateState() {

    }

    @Override
    public void onResume(){
        super.onResume();
        // Rebuilding on each resume makes the screen reflect defaults changed elsewhere while the
        // fragment was paused.
        setDefaultAppManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a clear that a key press queued but that has not run yet, so it cannot fire after
        // destruction.
        mHandler.removeMessages(MESSAGE_CLEAR_BUTTON_CLICK);
        mDefaultAppManager = null;
    }

    private void setDefaultAppManager() {
        mDefaultAppManager = new DefaultAppsManager(mContext, null);
        setListView();
    }

    private void setListView() {
        mAppInfolist = mDefaultAppManager.getResolveInfoList();
        createListItemList();
        
        if(mHome!=null){
            setPreferencePrefedAppInfo(mHome, DefaultAppsManager.CATEGORY_HOME);
        }

        if(mSMS!=null){
            setPreferencePrefedAppInfo(mSMS, DefaultAppsManager.CATEGORY_SMS);
        }

        // The group is rebuilt from scratch, so each preference created earlier is discarded and
        // indexes restart at 0.
        mPrefGroup.removeAll();

        int index = 0;
        // Starting at 2 skips category 0's header and its first entry; the category test below
        // also excludes home and SMS entries, which have their own screens.
        for (int i = 2; i < mItemList.size(); i++) {
            ListItem item = mItemList.get(i);

            if (item.mCategory > DefaultAppsManager.CATEGORY_SMS) {
                if (item.mType == TYPE_ITEM || item.mType == TYPE_EMPTY) {
                    // index grows only when a preference is added, so it always equals the
                    // preference's position in mPrefGroup, which getPreference(index) relies on
                    // later.
                    DefaultAppPreference pref = new DefaultAppPreference(mContext, index);
                    setPrefedAppInfo(pref, item);
                    mPrefGroup.addPreference(pref);
                    index++;
                }
            }
        }
    }

    /**
     * Returns true and fills title, app label, icon and package when the item's package is found
     * in mAppInfolist; otherwise shows the no-default placeholder and returns false.
     */
    private boolean setPrefedAppInfo(DefaultAppPreference preference,
            ListItem item) {
        boolean result = true;
        for (int i = 0; i < mItemList.size(); i++) {
            ListItem li = mItemList.get(i);
            if (li.mCategory == item.mCategory) {
                if (li.mType == TYPE_ITEM) {

                    for (int j = 0; j < mAppInfolist.size(); j++) {
                        DefaultAppsManager.AppInfo ai = mAppInfolist.get(j);
                        // A TYPE_EMPTY item has a null mPackageName, so equals never matches and
                        // such items always fall through to the placeholder.
                        if (ai != null && ai.getPackageName().equals(item.mPackageName)) {
                            preference.setTitle(APP_TITLE_CATEGORY[item.mCategory]);
                            preference.setSummary(ai.getLabel());
                            preference.setIcon(ai.getIcon());
                            preference.setPackageName(ai.getPackageName());
                            preference.setDefault(true);
                            return result;
                        }
                    }
                }
            }
        }

        // Placeholder path: mPackageName stays unset, which makes the key handler ignore this
        // preference.
        preference.setTitle(APP_TITLE_CATEGORY[item.mCategory]);
        preference.setSummary(getString(R.string.no_defaultapp));
        preference.setIcon(getResources().getDrawable(R.drawable.ic_no_contents_default_dark));
        preference.setDefault(false);
        result = false;
        return result;
    }

    /**
     * The first TYPE_ITEM of the category supplies the summary; for SMS with no such item, the
     * system's SMS default is consulted instead; otherwise the placeholder is shown and false
     * returned.
     */
    private boolean setPreferencePrefedAppInfo(PreferenceScreen preference,int category){
        boolean result=true;

        for (int i = 0; i < mItemList.size(); i++) {
            ListItem li = mItemList.get(i);
            if (li.mCategory == category) {
                if (li.mType == TYPE_ITEM) {
                    DefaultAppsManager.AppInfo ai = mAppInfolist.get(li.mAppInfoIndex);
                    preference.setSummary(ai.getLabel());
                    return result;
                }
                
            }
            
        }
        if(category==DefaultAppsManager.CATEGORY_SMS){
            Collection<SmsApplication.SmsApplicationData> smsApplications = SmsApplication.getApplicationCollection(mContext);
            // The false argument asks for the current default without letting the lookup update
            // it.
            ComponentName currentDefaultSMS=SmsApplication.getDefaultSmsApplication(mContext, false);
            String defaultPackageName=null;
            if(currentDefaultSMS!=null){
                defaultPackageName=currentDefaultSMS.getPackageName();
                // Writes the package that is already the default back as the default.
                SmsApplication.setDefaultApplication(defaultPackageName,mContext);
            }
            
            // The summary is the name of the collection entry whose package equals the default. If
            // there is no default or no entry matches, the placeholder is shown.
            for(SmsApplication.SmsApplicationData smsApplicationData:smsApplications){
                String packageName=smsApplicationData.mPackageName;
                if(packageName.equals(defaultPackageName)){
                    preference.setSummary(smsApplicationData.getApplicationName(mContext));
                    return result;
                }
            }
            preference.setSummary(getString(R.string.no_defaultapp));
            result = false;
        }else {
            preference.setSummary(getString(R.string.no_defaultapp));
            result = false;
        }
        return result;
    }

    /**
     * One row of mItemList; mAppInfoIndex and mPackageName are only set for TYPE_ITEM rows.
     */
    private class ListItem {
        public int mCategory;
        public int mType;
        public int mAppInfoIndex;
        public String mPackageName;
    }

    private void createListItemList() {

        mItemList = new ArrayList<ListItem>();

        int count = mAppInfolist.size();
        // Example: with apps A and B in category 2 and none in category 3, the list holds
        // header(2), item A, item B, header(3), empty(3), in mAppInfolist order within a category.
        // Apps whose category falls outside 0 to 7 never appear.
        for (int category = 0; category < APP_CATEGORY_MAX + 2; category++) {
            boolean bExistItem = false;
            ListItem item = new ListItem();
            item.mType = TYPE_CATEGORY;
            item.mCategory = category;
            item.mPackageName = null;
            mItemList.add(item);
            for (int location = 0; location < count; location++) {

                DefaultAppsManager.AppInfo info = mAppInfolist.get(location);
                // Null entries are skipped, so they neither add an item nor count toward
                // bExistItem.
                if (info == null)
                    continue;
                if (info.getCategory() == category) {
                    bExistItem = true;

                    ListItem item1 = new ListItem();
                    item1.mType = TYPE_ITEM;
                    item1.mCategory = category;
                    item1.mAppInfoIndex = location;
                    item1.mPackageName = info.getPackageName();
                    mItemList.add(item1);
                }
            }
            if (bExistItem == false) {
                ListItem item1 = new ListItem();
                item1.mType = TYPE_EMPTY;
                item1.mCategory = category;
                mItemList.add(item1);
            }
        }
    }

    /**
     * Debounce flag: cleared by clearDefaultApp and set again only when
     * MESSAGE_ENABLE_BUTTON_CLICK arrives.
     */
    private boolean mClickableButton = true;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MESSAGE_ENABLE_BUTTON_CLICK) {
                mClickableButton = true;
            }else if(msg.what==MESSAGE_CLEAR_BUTTON_CLICK){
                // Looks the preference up by position in the group as it stands when the message
                // runs, 100 ms after the key press.
                DefaultAppPreference pref = (DefaultAppPreference) mPrefGroup.getPreference(mSelectedIndex);
                clearDefaultApp(pref);
            }
        };
    };

    View.OnClickListener mDefaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the preference's mIndex, set in onBindView.
            int index = (Integer) v.getTag();
            
            switch (v.getId()) {
            case R.id.unset_btn:
                DefaultAppPreference pref = (DefaultAppPreference) mPrefGroup.getPreference(index);
                // The button is only visible for defaults, and this check also skips placeholder
                // rows if the click still arrives.
                if (pref.mSetDefault == true) {
                    clearDefaultApp(pref);
                }
                break;
            }
        }

    };

    public void clearDefaultApp(DefaultAppPreference pref) {

        // While a clear is in progress or within 500 ms of one, further requests are ignored.
        if (mClickableButton == true) {
            mClickableButton = false;
            try {

                mDefaultAppManager.clearPackagePreferredActivities(pref.getPackageName());
                mDefaultAppManager = new DefaultAppsManager(mContext,null);
            } catch (Exception e) {
                // A failed clear is only logged; the list is still rebuilt and the button still
                // re-enabled.
                e.printStackTrace();
            }
        
            // Creates another manager and rebuilds every preference, so the cleared entry now
            // shows its placeholder.
            setDefaultAppManager();
            
            // Re-enable the unset button after a short delay
            mHandler.sendEmptyMessageDelayed(MESSAGE_ENABLE_BUTTON_CLICK, 500);
        }

    }

    class DefaultAppPreference extends Preference {

        public DefaultAppPreference(Context context, int index) {
            super(context);
            setLayoutResource(R.layout.preference_header_switch_item);
            // mIndex is the preference's position in mPrefGroup, assigned by setListView.
            mIndex = index;
        }

        String mPackageName;
        boolean mSetDefault = false;
        int mIndex;
        final int ICON_WIDTH = 48;
        final int ICON_HEIGHT = 48;
        
        public String getPackageName() {
            return mPackageName;
        }

        public void setPackageName(String packageName) {
            this.mPackageName = packageName;
        }

        /**
         * Converts dp to pixels for the current display, truncating toward zero; for example 48 dp
         * at density 1.5 gives 72 px. On an exception the result is 0.
         */
        public int getDpToPixel(Context context, int dp) {
            float px = 0;
            try {
                px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        context.getResources().getDisplayMetrics());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return (int) px;
        }

        @Override
        protected void onBindView(View view) {
            super.onBindView(view);
            Button button = (Button) view.findViewById(R.id.unset_btn);
            if (mSetDefault == true) {
                button.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space, so rows line up whether or not an app is
                // set.
                button.setVisibility(View.INVISIBLE);
            }
            
            ImageView iconImageView = (ImageView) view.findViewById(android.R.id.icon);
            iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon is forced to 48 by 48 dp and scaled to fit inside, whatever the drawable's
            // own size.
            int icon_width = getDpToPixel(getContext(),ICON_WIDTH);
            int icon_height =getDpToPixel(getContext(),ICON_HEIGHT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(icon_width, icon_height);
            iconImageView.setLayoutParams(lp);

            button.setOnClickListener(mDefaultClickListener);
            // Each bind refreshes the tag so the shared listener can map the click back to this
            // row.
            button.setTag(mIndex);
        }
        
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result;

            switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:{
                try{ 
                    String strPackageName = getPackageName();
                    // Acts only on key down and only for rows with a package, which
                    // setPrefedAppInfo sets only when a default was found.
                    if(strPackageName != null && event.getAction() == KeyEvent.ACTION_DOWN){
                        mSelectedIndex = mIndex;
                        // The clear runs through the Handler 100 ms later instead of directly from
                        // the key callback.
                        mHandler.sendEmptyMessageDelayed(MESSAGE_CLEAR_BUTTON_CLICK, 100);
                    }
                }catch(Exception e){
                e.printStackTrace();
                }
                // Both down and up of these keys are consumed, so they are never passed to the
                // default key handling.
                result=true;
                break;
            }
            default:
                result=super.onKey(v, keyCode, event);
                break;
        }
            return result;
        }

        /**
         * notifyChanged runs only on a real change; it triggers a rebind that updates the unset
         * button's visibility.
         */
        public void setDefault(boolean state) {
            if (state != mSetDefault) {
                mSetDefault = state;
                notifyChanged();
            }
        }
    }
}
