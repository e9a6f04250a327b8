/*
 * Runs every test twice, on HomeUninstall and on SMSUninstall, each with three apps of its kind
 * installed plus apps the screens are expected to leave out. start builds the activity and picks
 * up its list and MultiCheckAdapter, and the helpers tap, drag and key rows in the checkbox
 * column. assertChecked checks the adapter's states against the title count and the delete button.
 * The tests cover the opening state, checking by touch and key, select and deselect all from the
 * title menu, deletion through either delete control, and the back button.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.almero.apps.skysettings.defaultapps.utils.DefaultUninstallInfo;
import com.almero.apps.skysettings.defaultapps.utils.MultiCheckAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Each job of HomeUninstall and SMSUninstall, run on both screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class UninstallScreensTest {

    /**
     * The name pattern puts the screen class into each test's name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[] {HomeUninstall.class}, new Object[] {SMSUninstall.class});
    }

    /**
     * The other fields are package-visible so MultiCheckRulesTest can read them.
     */
    private final Class<? extends Activity> mScreen;
    Activity mActivity;
    ListView mList;
    MultiCheckAdapter mAdapter;

    public UninstallScreensTest(Class<? extends Activity> screen) {
        mScreen = screen;
    }

    @Before
    public void installApps() {
        // Packages com.example.one, .two and .three.
        String[] apps = {"One", "Two", "Three"};
        for (String app : apps) {
            String pkg = "com.example." + app.toLowerCase();
            if (mScreen == HomeUninstall.class) Device.installHomeApp(pkg, app);
            else Device.installSmsApp(pkg, app);
        }
        // Left out of the lists: the built-in apps, and an SMS app whose icon can't be loaded.
        Device.installHomeApp("com.almero.launcher3", "Launcher");
        // Installed in both runs whatever the screen; the Mms app also takes the SMS role.
        Device.installSmsApp("com.almero.app.mms", "Mms");
        Device.installSmsApp("com.google.android.talk", "Talk");
        Device.installSmsApp("com.example.noicon", "No icon");
        // Null icon for this app.
        Device.shadowPm().setApplicationIcon("com.example.noicon", null);
        Device.setDefaultSms("com.almero.app.mms");
        start();
    }

    void start() {
        mActivity = Robolectric.buildActivity(mScreen,
                new Intent(RuntimeEnvironment.getApplication(), mScreen)).setup().get();
        mList = mActivity.findViewById(android.R.id.list);
        mAdapter = (MultiCheckAdapter) mList.getAdapter();
    }

    Button title() {
        return mActivity.findViewById(R.id.item_selected);
    }

    Button deleteButton() {
        return mActivity.findViewById(R.id.delete_button);
    }

    /**
     * Opens the title's popup and returns its select-all item, whose title changes with the state.
     */
    MenuItem selectAllItem() {
        title().performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_select_all);
    }

    void touch(int action, int row) {
        View child = mList.getChildAt(row);
        // Vertical centre of the row, e.g. top 0 and bottom 100 give y 50.
        touchAt(action, (child.getTop() + child.getBottom()) / 2f);
    }

    /** A touch in the checkbox column, at the right edge. */
    void touchAt(int action, float y) {
        // Down time and event time of 0, no meta state.
        mList.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, mList.getWidth() - 1, y, 0));
    }

    void tap(int row) {
        touch(MotionEvent.ACTION_DOWN, row);
        touch(MotionEvent.ACTION_UP, row);
    }

    /**
     * States run from row 0 down; e.g. true, false, true must show "2 selected" with delete
     * enabled, and all false must show "0 selected" with it disabled.
     */
    void assertChecked(boolean... states) {
        for (int i = 0; i < states.length; i++) assertEquals(states[i], mAdapter.getCheckedState(i));
        int count = 0;
        for (boolean state : states) count += state ? 1 : 0;
        assertEquals(count + " selected", title().getText().toString());
        assertEquals(count > 0, deleteButton().isEnabled());
    }

    /**
     * Runs pending main-looper work such as menu actions and finishing.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensInSelectionModeWithTheAppsListed() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            names.add(((DefaultUninstallInfo) mAdapter.getItem(i)).getAppName());
        }
        Collections.sort(names);
        // Sorted, since the screens' own order isn't checked; the four other installed apps must
        // not be listed.
        assertEquals(Arrays.asList("One", "Three", "Two"), names);
        assertChecked(false, false, false);
        assertEquals("Select all", selectAllItem().getTitle().toString());
    }

    @Test
    public void tapDragAndKeyCheckRows() {
        // A tap toggles, so the second tap on row 1 unchecks it.
        tap(1);
        assertChecked(false, true, false);
        tap(1);
        assertChecked(false, false, false);
        // Dragging from row 0 to 2 checks all three; dragging back from a checked row unchecks
        // them.
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 2);
        touch(MotionEvent.ACTION_UP, 2);
        assertChecked(true, true, true);
        touch(MotionEvent.ACTION_DOWN, 2);
        touch(MotionEvent.ACTION_MOVE, 0);
        touch(MotionEvent.ACTION_UP, 0);
        assertChecked(false, false, false);

        // DPAD_CENTER on the checkbox view toggles row 0.
        View checkbox = mList.getChildAt(0).findViewById(R.id.checkbox_view);
        checkbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        checkbox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertChecked(true, false, false);
    }

    @Test
    public void selectAllThenDeselectAll() {
        selectAllItem();
        // Runs select all by its id; the item's title then reads Deselect all.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_select_all, 0);
        idle();
        assertChecked(true, true, true);
        assertEquals("Deselect all", selectAllItem().getTitle().toString());
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_select_all, 0);
        idle();
        assertChecked(false, false, false);
    }

    @Test
    public void deleteFromButtonOrActionBarUninstallsTheSelectedApps() {
        // Path 0 uses the bottom delete button; path 1 restarts the screen and uses the other view
        // whose text or description is Delete.
        for (int path = 0; path < 2; path++) {
            if (path == 1) start();
            tap(0);
            tap(2);
            Set<String> expected = new HashSet<>();
            for (int row : new int[] {0, 2}) {
                expected.add(((DefaultUninstallInfo) mAdapter.getItem(row)).getPackageName());
            }
            if (path == 0) {
                deleteButton().performClick();
            } else {
                ArrayList<View> found = new ArrayList<>();
                mActivity.getWindow().getDecorView().findViewsWithText(found, "Delete",
                        View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                // Removing the bottom button leaves the other Delete control first.
                found.remove(deleteButton());
                found.get(0).performClick();
            }
            idle();
            assertTrue(mActivity.isFinishing());
            Set<String> uninstalled = new HashSet<>();
            Intent request;
            // Every started activity must be an uninstall request for a single package, and
            // together they must name exactly rows 0 and 2.
            while ((request = shadowOf(mActivity).getNextStartedActivity()) != null) {
                assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.getAction());
                assertEquals("package", request.getData().getScheme());
                // With a default of true, the extra must be present and false.
                assertFalse(request.getBooleanExtra(Intent.EXTRA_UNINSTALL_ALL_USERS, true));
                uninstalled.add(request.getData().getSchemeSpecificPart());
            }
            assertEquals(expected, uninstalled);
        }
    }

    @Test
    public void backEndsSelectionModeAndFinishes() {
        assertFalse(mActivity.isFinishing());
        // The back button alone must finish the screen.
        mActivity.findViewById(R.id.back_button).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
