package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.view.colorpick.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Places used below, for the picker laid out 320x540 at density 1: ring centre (160, 95), ring band
 * 55..90 from it, saturation/value square 121..199 x 56..134, hue bar y 206..222, alpha bar
 * y 332..342, both x 21..299; confirm button y 372..423, reference half x 21..160, current half
 * x 160..299, copy-to-left arrow x 160..200.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteActivityTest {

    private PaletteActivity palette;
    private ColorPickerView picker;

    @Before
    public void setUp() {
        MineTab.clearRecords();
    }

    private void open() throws Exception {
        palette = (PaletteActivity) MineTab.open(R.id.palette_layout);
        picker = palette.findViewById(R.id.color_picker_view);
        // The touch areas are computed when the view gets its size and draws.
        picker.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 320, 540);
        picker.draw(new Canvas(Bitmap.createBitmap(320, 540, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        picker.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private String panel() {
        return ((TextView) palette.findViewById(R.id.text1)).getText() + "\n"
                + ((TextView) palette.findViewById(R.id.text2)).getText();
    }

    private Dialog typeInDialog(String hex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(hex);
        dialog.findViewById(R.id.confirm).performClick();
        return dialog;
    }

    @Test
    public void ringPanelAndHexInputSetTheColourWhichSaves_hintShowsOnce() throws Exception {
        open();
        View guide = palette.findViewById(R.id.guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        tap(230, 95); // on the ring, right of the centre: hue 0
        assertTrue(panel(), panel().contains("HSV：0, "));
        touch(MotionEvent.ACTION_DOWN, 160, 95); // in the square, dragged past its top right corner
        touch(MotionEvent.ACTION_MOVE, 260, 30);
        touch(MotionEvent.ACTION_UP, 260, 30);
        assertTrue(panel(), panel().contains("HSV：0, 1, 1"));

        tap(250, 400); // current half of the confirm button
        Dialog dialog = typeInDialog("12345");
        assertEquals(palette.getString(R.string.input_sex_eight), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        typeInDialog("FF0000FF");
        assertFalse(dialog.isShowing());
        assertTrue(panel(), panel().contains("HEX：#FF0000FF"));

        palette.findViewById(R.id.save_color).performClick();
        assertEquals(palette.getString(R.string.save_color_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SaveColorUtil.get().getListItem(0).startsWith(0xFF0000FF + "#"));

        open();
        assertEquals(View.GONE, palette.findViewById(R.id.guide_layout).getVisibility());
        assertTrue(panel(), panel().contains("HEX：#FF0000FF"));
    }

    @Test
    public void barsSetHueAndAlpha_referenceDialogAndCopyArrowLeaveThePanel() throws Exception {
        open();
        tap(160, 214); // middle of the hue bar
        assertTrue(panel(), panel().contains("HSV：180, "));
        tap(160, 337); // middle of the alpha bar
        assertTrue(panel(), panel().contains("ARGB：127, "));
        String shown = panel();

        tap(60, 400); // reference half: type 0 sets the reference only
        assertEquals(palette.getString(R.string.input_title1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_title)).getText().toString());
        typeInDialog("FF00FF00");
        assertEquals(shown, panel());

        tap(180, 400); // copy-to-left arrow: the reference becomes the current colour
        tap(60, 400);
        String hex = ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).getText().toString();
        assertTrue(hex, shown.contains("HEX：#" + hex));
        assertEquals(shown, panel());
    }

    @Test
    public void referenceSetByTheHostIsTheOneShownAndEdited() throws Exception {
        open();
        picker.setOldColor(0xFFFF0000);
        assertEquals(0xFFFF0000, reference());
        // setColor makes the colour both the reference and the current one.
        picker.setColor(0xFF00FF00);
        assertEquals(0xFF00FF00, reference());
        tap(60, 400);
        assertEquals("FF00FF00", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).getText().toString());
    }

    /** The colour that a draw paints on the reference half of the confirm button. */
    private int reference() {
        final int[] color = new int[1];
        picker.draw(new Canvas(Bitmap.createBitmap(320, 540, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (rect.contains(60, 400) && rect.right <= 160) {
                    color[0] = paint.getColor();
                }
            }
        });
        return color[0];
    }
}
