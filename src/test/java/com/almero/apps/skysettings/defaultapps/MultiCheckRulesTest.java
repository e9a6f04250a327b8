/*
 * Reuses UninstallScreensTest's helpers, fixed to the home screen, to check the adapter's checked
 * count and drag rules directly. installApps is called here in @Before, because the helper object
 * isn't run by its own runner.
 */
package com.almero.apps.skysettings.defaultapps;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.almero.apps.skysettings.defaultapps.utils.MultiCheckAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checking rules that both uninstall screens rest on, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MultiCheckRulesTest {

    private final UninstallScreensTest mScreen = new UninstallScreensTest(HomeUninstall.class);

    @Before
    public void start() {
        mScreen.installApps();
    }

    @Test
    public void adapterCountNeverGoesBelowZeroNorListsARowTwice() {
        MultiCheckAdapter adapter = mScreen.mAdapter;
        // Unchecking a row that isn't checked must leave the count at zero.
        adapter.setChecked(0, false, true);
        mScreen.assertChecked(false, false, false);
        // Checking row 1 twice must count it once.
        adapter.setChecked(1, true, true);
        adapter.setChecked(1, true, true);
        adapter.setChecked(0, false, true);
        mScreen.assertChecked(false, true, false);
        assertEquals(1, adapter.getSelectedList().size());
    }

    @Test
    public void dragChangesRowsOnlyOnLeavingTheRowBandAndFillsSkippedRows() {
        int top = mScreen.mList.getChildAt(0).getTop();
        mScreen.touch(MotionEvent.ACTION_DOWN, 0);
        // One pixel below row 0's top is still within row 0's band, so nothing changes yet.
        mScreen.touchAt(MotionEvent.ACTION_MOVE, top + 1);
        mScreen.assertChecked(false, false, false);
        // Jumping straight to row 2 also checks the skipped row 1; row 2 itself is checked only on
        // release.
        mScreen.touch(MotionEvent.ACTION_MOVE, 2);
        mScreen.assertChecked(true, true, false);
        mScreen.touch(MotionEvent.ACTION_UP, 2);
        mScreen.assertChecked(true, true, true);
    }
}
