/*
 * Tests ScreenColorActivity's handling of the screen-capture consent result. When consent is
 * refused, a toast appears and GBData.reader stays null; when it is granted with
 * ScreenPickRun.consentResult(), the reader is filled. Both halves reset the static reader because
 * it outlives each activity, and the test also checks that the handler's message 0 is queued while
 * the activity runs and removed when it is destroyed.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvilor.pickcolor.bean.GBData;
import com.telvilor.pickcolor.screenpick.ScreenPickRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenColorActivityTest {

    @Test
    public void consentFillsTheReaderAndRefusalShowsToast() {
        // GBData.reader is static, so a value left by another test would make the null check
        // meaningless.
        GBData.reader = null;
        ScreenColorActivity refused = Robolectric.setupActivity(ScreenColorActivity.class);
        Intent consent = shadowOf(refused).getNextStartedActivityForResult().intent;
        // Refusal arrives as RESULT_CANCELED with no data intent.
        shadowOf(refused).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("取消屏幕取色", ShadowToast.getTextOfLatestToast());
        assertNull(GBData.reader);

        // A controller is kept here, unlike above, so the activity can later be destroyed through
        // its lifecycle.
        ActivityController<ScreenColorActivity> controller = Robolectric.buildActivity(ScreenColorActivity.class).setup();
        ScreenColorActivity given = controller.get();
        consent = shadowOf(given).getNextStartedActivityForResult().intent;
        shadowOf(given).receiveResult(consent, Activity.RESULT_OK, ScreenPickRun.consentResult());
        assertNotNull(GBData.reader);
        // Cleared again so later tests start without a reader.
        GBData.reader = null;
        // The moving point stops with the activity.
        assertTrue(given.mHandler.hasMessages(0));
        controller.destroy();
        assertFalse(given.mHandler.hasMessages(0));
    }
}
