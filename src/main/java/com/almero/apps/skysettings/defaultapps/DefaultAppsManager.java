/*
 * Builds a list of activities or applications with their labels and icons, and lets the caller
 * read, set or clear default (preferred) activity choices through PackageManager. Construction
 * fills the list at once in one of two modes. With an intent, the list holds the activities that
 * resolve it. Without one, it holds installed packages that already own preferred activities, each
 * tagged with a category taken from those preferred filters. getPreffedResolveInfoIndex and
 * addPackageToPreferred act only in the intent mode and work on the list the constructor built.
 */
package com.almero.apps.skysettings.defaultapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The list is built once and nothing rebuilds it, so preference changes made through this object
 * do not show up in mAppInfoList or its categories.
 */
public class DefaultAppsManager
{
  /**
   * Category codes stored in AppInfo by getCategory; CATEGORY_ETC is the fallback when no
   * preferred filter passes any test.
   */
  public static final int CATEGORY_SMS        = 1;
  public static final int CATEGORY_SEARCH     = 2;
  public static final int CATEGORY_BROWSER    = 3;
  public static final int CATEGORY_EMAIL      = 4;
  public static final int CATEGORY_MULTIMEDIA = 5;
  public static final int CATEGORY_DIALER     = 6;
  public static final int CATEGORY_ETC        = 7;
  /**
   * CATEGORY_MAX is one greater than the largest code, CATEGORY_ETC (7); nothing in this class
   * reads it.
   */
  public static final int CATEGORY_MAX        = 8;
  /**
   * CATEGORY_HOME is 0, which is also the default int value of AppInfo.mCategory, so entries built
   * with the five-argument constructor report this code.
   */
  public static final int CATEGORY_HOME       = 0;
  
  /**
   * Inner (non-static) class, so each instance is created through a DefaultAppsManager instance;
   * it is a read-only record of one list entry.
   */
  public class AppInfo
  {
    private String mPackageName;
    private String mActivityName;
    private CharSequence mLabel;
    private Drawable mIcon;
    /**
     * In the intent mode mMatch holds ResolveInfo.match and is handed back as the match argument
     * of addPreferredActivity; entries from the no-intent mode hold 0.
     */
    private int mMatch;
    private int mCategory;

    /**
     * Used for intent-resolved activities; mCategory is left at 0.
     */
    public AppInfo (String packageName, String activityName, CharSequence label, Drawable icon, int match) 
    {
      super ();
      mPackageName = packageName;
      mActivityName = activityName;
      mLabel = label;
      mIcon = icon;
      mMatch = match;
    }
    
    /**
     * Used for installed applications that own preferred activities, with the category computed
     * from their preferred filters.
     */
    public AppInfo (String packageName, String activityName, CharSequence label, Drawable icon, int match, int category) 
    {
      super ();
      mPackageName = packageName;
      mActivityName = activityName;
      mLabel = label;
      mIcon = icon;
      mMatch = match;
      mCategory = category;
    }

    public String getPackageName ()
    {
      return mPackageName;
    }

    public String getActivityName ()
    {
      return mActivityName;
    }

    public CharSequence getLabel ()
    {
      return mLabel;
    }

    public Drawable getIcon ()
    {
      return mIcon;
    }

    public int getMatch ()
    {
      return mMatch;
    }
    
    public int getCategory ()
    {
      return mCategory;
    }
    
  }

  private Context mContext;
  private PackageManager mPackageManager;
  /**
   * Private copy of the constructor intent, so later changes to the caller's Intent do not alter
   * the filter built in addPackageToPreferred; null selects the installed-applications mode in
   * every method.
   */
  private Intent mIntent;
  /**
   * Filled once by setPrefferedApplicationList and returned as-is by getResolveInfoList.
   */
  private List<AppInfo> mAppInfoList;
  
  /**
   * context must be non-null because its PackageManager is fetched at once; the list is built
   * before the constructor returns, so construction runs the package-manager queries on the
   * calling thread.
   */
  public DefaultAppsManager (Context context, Intent intent)
  {
    mContext = context;
    if (intent != null )
    {
      mIntent = new Intent (intent);
    }
    mPackageManager = mContext.getPackageManager ();
    mAppInfoList = new ArrayList<AppInfo> ();
    // Must run after mPackageManager and mAppInfoList are assigned, since it uses both.
    setPrefferedApplicationList ();
  }
  
  private void setPrefferedApplicationList ()
  {
    int nSize;
    if (mIntent != null )
    {
      // MATCH_DEFAULT_ONLY keeps only activities whose filters include CATEGORY_DEFAULT, so the
      // list matches the CATEGORY_DEFAULT filter that addPackageToPreferred builds; list order is
      // kept, and later indexes refer to it.
      List<ResolveInfo> list = mPackageManager.queryIntentActivities (mIntent, PackageManager.MATCH_DEFAULT_ONLY);
      nSize = list.size();
      for (int index = 0; index < nSize; index++)
      {
        ResolveInfo resolveInfo = list.get (index);
        // The activity's package and class name identify the exact component later passed to
        // addPreferredActivity.
        AppInfo appInfo = new AppInfo (resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, 
            resolveInfo.loadLabel (mPackageManager), resolveInfo.loadIcon (mPackageManager), resolveInfo.match );
        mAppInfoList.add ( appInfo );
      }
    }
    else
    {
      // In this mode the list holds one entry per application, and GET_UNINSTALLED_PACKAGES also
      // asks for packages whose data remains after removal.
      List<ApplicationInfo> list = mPackageManager.getInstalledApplications (PackageManager.GET_UNINSTALLED_PACKAGES);
      nSize = list.size ();
      for ( int index = 0; index < nSize; index++ )
      {
        ApplicationInfo app = list.get (index);
        // New lists for each package, because getPreferredActivities adds what it finds to the
        // lists it is given instead of replacing their contents.
        List<ComponentName> prefActList = new ArrayList<ComponentName>();
        List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        mPackageManager.getPreferredActivities(intentList,prefActList,app.packageName);
        // Only packages that are already the default for something are kept.
        if (prefActList.size () > 0 )
        {
          // app.className is the application's own class name, not an activity name, and the match
          // level is 0.
          AppInfo appInfo = new AppInfo (app.packageName, app.className, mPackageManager.getApplicationLabel (app), 
              app.loadIcon (mPackageManager), 0, getCategory (intentList) );
          mAppInfoList.add (appInfo);
        }
      }
    }
  }
  
  /**
   * Returns the internal list itself, so changes made by the caller change what the index and
   * preference methods see.
   */
  public List<AppInfo>getResolveInfoList ()
  {
    return mAppInfoList;
  }
  
  /**
   * Returns the position of the first entry whose package already owns a preferred activity, or -1
   * when there is none or no intent was given. Example: with entries A, B and C, where only B has
   * a preference, A adds nothing, B adds a component, and 1 is returned.
   */
  public int getPreffedResolveInfoIndex()
  {
    if (mIntent != null )
    {
      int nCount =  mAppInfoList.size ();
      // The two lists are reused across loop passes without clearing; because any pass that adds
      // something returns at once, each earlier pass left them empty.
      List<IntentFilter> intentList = new ArrayList<IntentFilter>();
      List<ComponentName> prefActList = new ArrayList<ComponentName>();
      for (int nIndex = 0 ; nIndex < nCount ; nIndex++)
      {
        AppInfo info = mAppInfoList.get ( nIndex );
        // The check is by package, so a preference the package holds for an unrelated intent also
        // counts.
        mPackageManager.getPreferredActivities (intentList, prefActList, info.getPackageName ());
        if ( prefActList.size ()!= 0 )
          return nIndex;
      }
    }
    return  -1;
  }
  
  /**
   * Removes every preferred activity of the package through PackageManager; mAppInfoList and the
   * categories are not updated.
   */
  public void clearPackagePreferredActivities (String pkgName)
  {
    mPackageManager.clearPackagePreferredActivities (pkgName);
  }
  
  /**
   * Makes appInfo's component the preferred handler among all components in the resolved list;
   * without an intent it does nothing.
   */
  public void addPackageToPreferred (AppInfo appInfo, IntentFilter filter)
  {
    if (mIntent != null )
    {
      int nSize = mAppInfoList.size();
      // addPreferredActivity needs the full group of components the preference chooses among, so
      // the set is built from every resolved entry, the chosen one included.
      ComponentName set[] = new ComponentName [nSize];
      for ( int index = 0; index < nSize; index ++ )
      {
        AppInfo info = mAppInfoList.get (index);
        set [index] =  new ComponentName ( info.getPackageName (),info.getActivityName ());
      }
      ComponentName preffered =  new ComponentName (appInfo.getPackageName (),appInfo.getActivityName ());
      // When no filter is given, one is built from the stored intent's action and categories plus
      // CATEGORY_DEFAULT; the intent's data scheme and type are not copied into it.
      if ( filter == null )
      {
        filter = new IntentFilter ();
        filter.addAction (mIntent.getAction ());
        Set<String>categorySet = mIntent.getCategories (); 
        // getCategories returns null, not an empty set, when the intent has no categories.
        if (categorySet != null )
        {
          Iterator<String>catIter = categorySet.iterator ();
          while (catIter.hasNext ()){
            String category = catIter.next ();
            filter.addCategory (category);
          }
        }
        filter.addCategory (Intent.CATEGORY_DEFAULT);
      }
      // The match level is the one queryIntentActivities reported for the chosen activity.
      mPackageManager.addPreferredActivity (filter, appInfo.getMatch (), set, preffered);
    }
  }
  
  /**
   * Scans the preferred filters in the order given and returns the code of the first test a filter
   * passes, trying Home, MultiMedia, Browser, Search, Dialer, Email, then SMS within each filter;
   * an empty list gives CATEGORY_ETC. Browser runs before Search and also accepts ACTION_SEARCH,
   * so a filter with only ACTION_SEARCH yields CATEGORY_BROWSER. A filter with only
   * ACTION_WEB_SEARCH fails the browser test's category and scheme checks and yields
   * CATEGORY_SEARCH.
   */
  private int getCategory (List<IntentFilter>intentList)
  {
    IntentFilter filter;
    int category = CATEGORY_ETC;
    int nCount = intentList.size ();
    for ( int index = 0; index < nCount ; index++ )
    {
      filter = intentList.get ( index );
      if ( isCategoryHome (filter) )
        return CATEGORY_HOME;
      
      if ( isCategoryMultiMedia (filter) )
        return CATEGORY_MULTIMEDIA;
      
      if ( isCategoryBrowser (filter) )
        return CATEGORY_BROWSER;
      
      if ( isCategorySearch (filter) )
        return CATEGORY_SEARCH;
      
      if ( isCategoryDialer(filter) )
        return CATEGORY_DIALER;
      
      if ( isCategoryEmail(filter) )
        return CATEGORY_EMAIL;
      
      if ( isCategorySMS (filter) )
        return CATEGORY_SMS;
    }  
    return category;
  }
  
  /**
   * Passes only for a launcher filter, ACTION_MAIN together with CATEGORY_HOME.
   */
  private boolean isCategoryHome (IntentFilter filter)
  {
    //case 0:
    //Num of Case (Home) : 1
    return (filter.hasAction (Intent.ACTION_MAIN)&&filter.hasCategory (Intent.CATEGORY_HOME));
  }  
  
  /**
   * Accepts call-button, dialer, emergency, privileged-call and call-log filters. Some clauses
   * also require CATEGORY_DEFAULT plus a tel or voicemail scheme or a phone or person content
   * type. For example, ACTION_DIAL with only CATEGORY_BROWSABLE passes, and ACTION_VIEW with
   * CATEGORY_DEFAULT and scheme tel passes too. Such a view filter fails every earlier test in
   * getCategory, so it yields CATEGORY_DIALER.
   */
  private boolean isCategoryDialer (IntentFilter filter)
  {
    //Num of Case (Dialer) : 13
    return ( (filter.hasAction (Intent.ACTION_CALL_BUTTON))
        ||(filter.hasAction ("com.almero.action.DIALER"))
        ||((filter.hasAction ("com.android.phone.action.TOUCH_DIALER"))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_TAB))))
        ||((filter.hasAction (Intent.ACTION_DIAL))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE))))
        ||((filter.hasAction ("com.android.phone.EmergencyDialer.DIAL"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT)))
        ||((filter.hasAction ("android.intent.action.CALL_EMERGENCY"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataScheme ("tel")))
        ||((filter.hasAction ("android.intent.action.CALL_EMERGENCY"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataScheme ("voicemail")))
        ||((filter.hasAction ("android.intent.action.CALL_EMERGENCY"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
            &&((filter.hasDataType ("vnd.android.cursor.item/phone"))||(filter.hasDataType ("vnd.android.cursor.item/person"))))
        ||((filter.hasAction ("android.intent.action.CALL_PRIVILEGED"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT)))
        ||((filter.hasAction ("android.intent.action.CALL_PRIVILEGED"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataScheme ("voicemail")))
        ||((filter.hasAction ("android.intent.action.CALL_PRIVILEGED"))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
            &&((filter.hasDataType ("vnd.android.cursor.item/phone"))
                ||(filter.hasDataType ("vnd.android.cursor.item/phone_v2"))||(filter.hasDataType ("vnd.android.cursor.item/person"))))
        ||((filter.hasAction (Intent.ACTION_VIEW))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataType ("vnd.android.cursor.dir/calls")))
        ||((filter.hasAction (Intent.ACTION_VIEW))&&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataScheme ("tel")))
        );
  }
  
  /**
   * Matches on the action alone and checks no category or data. In getCategory an ACTION_SEARCH
   * filter never reaches this test, because isCategoryBrowser accepts it first.
   */
  private boolean isCategorySearch (IntentFilter filter)
  {
    //case 2:
    //Num of Case (Search) : 3
    return ((filter.hasAction (Intent.ACTION_WEB_SEARCH))
        ||(filter.hasAction ("android.search.action.GLOBAL_SEARCH"))
        ||(filter.hasAction (Intent.ACTION_SEARCH)));
  }
  
  /**
   * The first clause is contained in the second. So a VIEW filter with DEFAULT or BROWSABLE passes
   * if it has an http, https, about or javascript scheme, or an HTML, plain-text or XHTML type.
   * The media-search, search and webkit plugin actions pass on the action alone, and ACTION_INSERT
   * passes with the bookmark directory type.
   */
  private boolean isCategoryBrowser (IntentFilter filter)
  {
    //case 3:
    return (((filter.hasAction (Intent.ACTION_VIEW))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))
            &&((filter.hasDataScheme ("http"))||(filter.hasDataScheme ("https")) ||  (filter.hasDataScheme ("about"))||
                (filter.hasDataScheme ("javascript"))))
        ||((filter.hasAction (Intent.ACTION_VIEW))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))
            &&((filter.hasDataScheme ("http"))||(filter.hasDataScheme ("https"))||(filter.hasDataScheme ("about"))||
                (filter.hasDataScheme ("javascript"))||(filter.hasDataType ("text/html"))||(filter.hasDataType ("text/plain"))||
                (filter.hasDataType ("application/xhtml+xml"))||(filter.hasDataType ("application/vnd.wap.xhtml+xml")))) 
        ||((filter.hasAction (Intent.ACTION_WEB_SEARCH))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))
            &&((filter.hasDataScheme (""))||(filter.hasDataScheme ("http"))||(filter.hasDataScheme ("https"))))
        ||(filter.hasAction ("android.intent.action.MEDIA_SEARCH"))
        ||(filter.hasAction (Intent.ACTION_SEARCH))
        ||((filter.hasAction (Intent.ACTION_INSERT))&&(filter.hasDataType ("vnd.android.cursor.dir/bookmark")))
        ||((filter.hasAction ("android.intent.webkit.PLUGIN")))
        );
  }
  
  /**
   * The broadest test, run second in getCategory. Any ACTION_VIEW filter with CATEGORY_DEFAULT and
   * a content or file scheme passes, whatever its type. Audio, image and video views, picks and
   * content requests also pass, as do wallpaper setting, image crop and attach, and the
   * ACTION_MAIN development-preference filter. So a VIEW, DEFAULT, content-scheme filter for
   * non-media data is still reported as CATEGORY_MULTIMEDIA.
   */
  private boolean isCategoryMultiMedia (IntentFilter filter)
  {
    //case 5:
    return (((filter.hasAction (Intent.ACTION_VIEW))
          &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
          &&((filter.hasDataScheme ("content"))
              ||(filter.hasDataScheme ("file")
              ||(filter.hasDataType ("audio/*"))
              ||(filter.hasDataType ("application/ogg"))
              ||(filter.hasDataType ("application/x-ogg"))
              ||(filter.hasDataType ("application/itunes"))
          ))) 
      ||((filter.hasAction ("com.android.music.PLAYBACK_VIEWER"))
          &&(filter.hasCategory (Intent.CATEGORY_DEFAULT)))
      ||(((filter.hasAction (Intent.ACTION_VIEW))
          &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))
              ||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))
          &&((filter.hasDataType ("audio/mp3"))||(filter.hasDataType ("audio/x-mp3"))||(filter.hasDataType ("audio/mpeg"))||(filter.hasDataType ("audio/mp4"))||(filter.hasDataType ("audio/mp4a-latm")))))
      ||(((filter.hasAction (Intent.ACTION_PICK))
            &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
            &&(filter.hasDataType ("vnd.android.cursor.dir/artistalbum")))) 
      ||(((filter.hasAction (Intent.ACTION_PICK))
          &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataType ("vnd.android.cursor.dir/album"))))
      ||(((filter.hasAction (Intent.ACTION_GET_CONTENT))
          &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_OPENABLE)))
          &&((filter.hasDataType ("audio/*"))||(filter.hasDataType ("application/ogg"))||(filter.hasDataType ("application/x-ogg")))))
      ||(((filter.hasAction (Intent.ACTION_PICK))
            &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_OPENABLE)))&&(filter.hasDataType ("vnd.android.cursor.dir/audio")))) 
      ||((filter.hasAction (Intent.ACTION_SET_WALLPAPER)))
      ||(((filter.hasAction (Intent.ACTION_VIEW))&&(filter.hasDataType ("vnd.android.cursor.dir/image"))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))&&(filter.hasDataType ("vnd.android.cursor.dir/video"))))
      ||(((filter.hasAction (Intent.ACTION_GET_CONTENT))&&(filter.hasCategory (Intent.CATEGORY_OPENABLE))&&(filter.hasDataType ("vnd.android.cursor.dir/image"))))
      ||(((filter.hasAction (Intent.ACTION_GET_CONTENT))
          &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_OPENABLE)))
          &&((filter.hasDataType ("image/*"))||(filter.hasDataType ("video/*")))))
      ||(((filter.hasAction (Intent.ACTION_PICK))
          &&((filter.hasDataType ("image/*"))||(filter.hasDataType ("video/*")))))
      ||(((filter.hasAction (Intent.ACTION_PICK))
          &&(filter.hasDataType ("vnd.android.cursor.dir/image"))))
      ||(((filter.hasAction ("com.android.camera.action.CROP"))
          &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_SELECTED_ALTERNATIVE))||(filter.hasCategory (Intent.CATEGORY_ALTERNATIVE)))&&(filter.hasDataType ("image/*"))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))&&(filter.hasDataType ("image/*"))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))&&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))&&(filter.hasDataScheme ("rtsp"))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))&&((filter.hasDataType ("video/*"))||(filter.hasDataType ("application/sdp")))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))
          &&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))
          &&((filter.hasDataType ("video/mp4"))||(filter.hasDataType ("video/3gp"))||(filter.hasDataType ("video/3gpp"))||(filter.hasDataType ("video/3gpp2")))))
      ||(((filter.hasAction (Intent.ACTION_MAIN)))&&(filter.hasCategory ("android.intent.category.DEVELOPMENT_PREFERENCE")))
      ||(((filter.hasAction (Intent.ACTION_ATTACH_DATA))
          &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
          &&(filter.hasDataType ("image/*"))))
      ||(((filter.hasAction (Intent.ACTION_VIEW))
              &&(filter.hasCategory (Intent.CATEGORY_DEFAULT))
              &&((filter.hasDataType ("video/mp4"))||(filter.hasDataType ("dir/image"))||(filter.hasDataType ("dir/video")))))
            
      );
    
  }
  
  /**
   * Accepts the email attach, body and folder actions, and VIEW or SENDTO filters with a mailto
   * scheme. It also accepts ACTION_SEND with DEFAULT and type plain/text. Because this runs before
   * isCategorySMS, an ACTION_SENDTO filter with CATEGORY_DEFAULT and scheme mailto yields
   * CATEGORY_EMAIL.
   */
  private boolean isCategoryEmail (IntentFilter filter)
  {
    //case 4:
    return (((filter.hasAction ("android.intent.action.EMAIL_ATTACH"))&&(filter.hasDataType ("*/*")))
        ||((filter.hasAction ("android.intent.action.EMAIL_BODY")))
        ||((filter.hasAction ("android.intent.action.EMAIL_FOLDER")))
        ||((((filter.hasAction (Intent.ACTION_VIEW)))||((filter.hasAction (Intent.ACTION_SENDTO))))&&((filter.hasCategory (Intent.CATEGORY_DEFAULT))||(filter.hasCategory (Intent.CATEGORY_BROWSABLE)))&&(filter.hasDataScheme ("mailto")))
        ||(((filter.hasAction (Intent.ACTION_SEND))&&(filter.hasCategory (Intent.CATEGORY_DEFAULT))&&(filter.hasDataType ("plain/text"))))
        );
  }
  
  /**
   * Any ACTION_SENDTO filter passes whatever its scheme, so this takes the send-to filters that
   * every earlier test rejected.
   */
  private boolean isCategorySMS (IntentFilter filter)
  {
    //case 1:
    return (((filter.hasAction (Intent.ACTION_SENDTO))));
  }

}
