/*
 * Checks the feedback screen opened from the mine tab. Sending with no text shows a toast, starts
 * nothing and keeps the screen open. Sending typed text starts a chooser around a send intent that
 * carries exactly that text, and the screen then finishes.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void emptyTextShowsToastAndTextGoesToTheChooser() throws Exception {
        Activity feedback = MineTab.open(R.id.feedback_layout);

        feedback.findViewById(R.id.feedback_send).performClick();
        TestApp.idle(100);
        // The looper is idled first so that the toast from the click is the latest one.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Null means the empty send started no activity at all.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("取色很准");
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("取色很准", send.getStringExtra(Intent.EXTRA_TEXT));
        // After a successful send the screen finishes by itself, with no back press needed.
        assertTrue(feedback.isFinishing());
    }
}
