/*
 * Tests the colour conversion screen. setUp empties the saved records and opens SwitchActivity
 * from the mine tab. choose taps a format cell in the grid and waits for the rebind. convert then
 * types values into the first fields, presses convert and returns the result text. The tests cover
 * conversions in several formats, the rejected short hex input, clearing, saving, and how each
 * format changes the visible fields, hints, hex prefix and selected marker.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.util.SaveColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchActivityTest {

    /**
     * The four input fields in order; the chosen format decides how many are visible.
     */
    private static final int[] EDITS = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4};
    private SwitchActivity switcher;

    @Before
    public void setUp() throws Exception {
        MineTab.clearRecords();
        switcher = (SwitchActivity) MineTab.open(R.id.switch_layout);
    }

    private EditText edit(int i) {
        // Returns the i-th input field, for i from 0 to 3.
        return switcher.findViewById(EDITS[i]);
    }

    private void choose(int format) {
        GridView grid = switcher.findViewById(R.id.switch_grid);
        grid.performItemClick(grid.getChildAt(format), format, format);
        TestApp.idle(100); // the grid rebinds its items on the next layout
    }

    /** Chooses the format, types the values into the first fields and converts. */
    private String convert(int format, String... values) {
        choose(format);
        for (int i = 0; i < values.length; i++) {
            // Only the first values.length fields are set; the others keep whatever they held.
            edit(i).setText(values[i]);
        }
        switcher.findViewById(R.id.switch_btn).performClick();
        // text1 holds the converted result; it is read right after the click.
        return ((TextView) switcher.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void convertsFormatsRejectsShortHexClearsAndSaves() throws Exception {
        // Format 0 reads alpha, red, green, blue, so 255, 255, 0, 0 gives opaque red.
        assertTrue(convert(0, "255", "255", "0", "0").contains("HEX：#FFFF0000"));
        // Format 2 takes eight hex digits without the "#" the prefix view supplies.
        assertTrue(convert(2, "FF00FF00").contains("HEX：#FF00FF00"));
        // Format 3 with 0, 100, 100, 0 also gives opaque red.
        assertTrue(convert(3, "0", "100", "100", "0").contains("HEX：#FFFF0000"));
        // Format 5 with 240, 1, 1 gives opaque blue; its colour name is kept for the next check.
        String blue = convert(5, "240", "1", "1");
        assertTrue(blue.contains("HEX：#FF0000FF"));
        TextView name = switcher.findViewById(R.id.color_name);
        String blueName = name.getText().toString();

        // Five hex digits are rejected: the toast appears and both the result text and the colour
        // name still show blue.
        assertEquals(blue, convert(2, "12345"));
        assertEquals(switcher.getString(R.string.input_sex_eight), ShadowToast.getTextOfLatestToast());
        assertEquals(blueName, name.getText().toString());

        // Clearing empties the fields but not the last result.
        switcher.findViewById(R.id.clear_btn).performClick();
        assertEquals("", edit(0).getText().toString());

        switcher.findViewById(R.id.save_color).performClick();
        assertEquals(switcher.getString(R.string.save_color_success), ShadowToast.getTextOfLatestToast());
        // The saved record is the last converted blue, not the cleared fields, stored as
        // "-16776961#" followed by its time.
        assertTrue(SaveColorUtil.get().getListItem(0).startsWith(0xFF0000FF + "#"));
    }

    @Test
    public void fieldsFollowTheChosenFormat() {
        TextView mode = switcher.findViewById(R.id.select_mode);
        View hexPrefix = switcher.findViewById(R.id.hex_prex);
        GridView grid = switcher.findViewById(R.id.switch_grid);

        // DEC uses one field, hinted "DEC", with the other fields and the hex prefix hidden.
        choose(1);
        assertEquals("DEC", mode.getText().toString());
        assertEquals("DEC", edit(0).getHint().toString());
        assertEquals(View.GONE, edit(1).getVisibility());
        assertEquals(View.GONE, hexPrefix.getVisibility());
        // the whole colour as one signed number
        assertTrue(convert(1, String.valueOf(0xFF00C0D6)).contains("HEX：#FF00C0D6"));

        choose(2);
        assertEquals(View.VISIBLE, hexPrefix.getVisibility());

        // HSL uses three fields hinted H, S and L; the fourth field and the hex prefix are hidden.
        choose(6);
        assertEquals("HSL", mode.getText().toString());
        assertEquals(View.VISIBLE, edit(2).getVisibility());
        assertEquals(View.GONE, edit(3).getVisibility());
        assertEquals(View.GONE, hexPrefix.getVisibility());
        assertEquals("HSL", "" + edit(0).getHint() + edit(1).getHint() + edit(2).getHint());
        ImageView marker = grid.getChildAt(6).findViewById(R.id.switch_item_image);
        // Only the chosen cell shows the color_select marker; the cell at position 0 has no
        // drawable.
        assertEquals(R.drawable.color_select, shadowOf(marker.getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.switch_item_image)).getDrawable());

        // ARGB starts with alpha 255 and counts empty fields as 0: opaque black
        choose(0);
        // Switching back to the first format refills alpha with 255, and the empty fields count as
        // 0, so the result is opaque black.
        assertEquals("255", edit(0).getText().toString());
        assertTrue(convert(0).contains("HEX：#FF000000"));
    }
}
