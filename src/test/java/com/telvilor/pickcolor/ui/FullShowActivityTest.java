/*
 * Reaches the full-screen colour view through the switch screen. It converts a typed ARGB value
 * and then opens the full view from the converted result. Each tap on the picture cycles through
 * three looks: a tinted picture, a second picture, and a plain colour background. A tap after the
 * third look returns to the first, and the close button finishes the activity.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullShowActivityTest {

    @Test
    public void showsTheColourInThreeModesAndCloses() throws Exception {
        SwitchActivity switcher = (SwitchActivity) MineTab.open(R.id.switch_layout);
        GridView grid = switcher.findViewById(R.id.switch_grid);
        // Selects grid item 2, with id 2, before typing, so the conversion uses that item's mode.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ((EditText) switcher.findViewById(R.id.edit1)).setText("FF336699");
        switcher.findViewById(R.id.switch_btn).performClick();
        switcher.findViewById(R.id.text2).performClick();
        FullShowActivity full = (FullShowActivity) TestApp.follow(switcher);
        assertEquals(full.getString(R.string.click_screen_toast), ShadowToast.getTextOfLatestToast());

        ImageView picture = full.findViewById(R.id.fullshow_bg);
        assertEquals(R.drawable.abrazine_bg, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The tint is a 4x5 colour matrix, and indices 0, 6 and 12 are the red, green and blue
        // scales. For 0xFF336699 they are 0x33/255 = 0.2, 0x66/255 = 0.4 and 0x99/255 = 0.6.
        ColorMatrix tint = new ColorMatrix();
        ((ColorMatrixColorFilter) picture.getColorFilter()).getColorMatrix(tint);
        float[] m = tint.getArray();
        assertEquals(0x33 / 255f, m[0], 1e-6);
        assertEquals(0x66 / 255f, m[6], 1e-6);
        assertEquals(0x99 / 255f, m[12], 1e-6);

        picture.performClick();
        assertEquals(R.drawable.abrazine_bg1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        // In the third look the image is transparent with no filter, so the colour comes only from
        // the view's background.
        assertEquals(R.drawable.icon_transparent, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertNull(picture.getColorFilter());
        assertEquals(0xFF336699, ((ColorDrawable) picture.getBackground()).getColor());
        picture.performClick();
        // A fourth tap returns the cycle to the first picture.
        assertEquals(R.drawable.abrazine_bg, shadowOf(picture.getDrawable()).getCreatedFromResId());

        full.findViewById(R.id.fullshow_close).performClick();
        assertTrue(full.isFinishing());
    }
}
