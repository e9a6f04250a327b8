/*
 * Checks that DeleteReceiver.notifyNow returns true only for a PACKAGE_REMOVED intent whose
 * package: data names the package the receiver was built with.
 */
package com.almero.apps.skysettings.defaultapps.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeleteReceiverTest {

    @Test
    public void matchesOnlyTheRemovalOfItsOwnPackage() {
        DeleteReceiver receiver = new DeleteReceiver("com.example.one");
        Uri one = Uri.parse("package:com.example.one");
        assertTrue(receiver.notifyNow(new Intent(Intent.ACTION_PACKAGE_REMOVED, one)));
        assertFalse(receiver.notifyNow(new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.two"))));
        // The right package with the ADDED action must be rejected.
        assertFalse(receiver.notifyNow(new Intent(Intent.ACTION_PACKAGE_ADDED, one)));
    }
}
