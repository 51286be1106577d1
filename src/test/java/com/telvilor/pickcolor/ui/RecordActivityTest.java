/*
 * Robolectric tests for the record list and its pick mode. setUp empties the saved colours, stores
 * two records one minute apart and clears FileProvider's cached roots, so each test starts from
 * the same two rows. The first test opens the list from the mine tab and checks its order, share
 * text, clipboard copy, image share, delete mode and back handling. The second drives the group
 * screen: its add cell and a cell's change pop-up each start RecordActivity for a result, and
 * pickFirst taps the first row and hands that result back to the group screen.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.MineTab;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * A fixed timestamp makes the formatted row times repeatable; T2 is one minute later, so BLUE
     * is the newest record and must sit in row 0.
     */
    private static final long T1 = 1600000000000L;
    private static final long T2 = T1 + 60000L;
    /**
     * ARGB ints are negative in Java, so string concatenation prints them signed: RED becomes
     * "-65536" and BLUE "-16776961" in the "colour#time" strings asserted below.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;

    @Before
    public void setUp() throws Exception {
        // Clearing before saving leaves exactly these two records, which the child-count check of
        // 2 relies on.
        MineTab.clearRecords();
        SaveColorUtil.get().saveColor(RED, T1);
        SaveColorUtil.get().saveColor(BLUE, T2);
        // FileProvider keeps the roots of an earlier test's data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it has to be opened by reflection and cleared before
        // any content URI is built in the test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Reads the text of one TextView inside a list row; the id must name a TextView or the cast
     * fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent sharedIntent(Activity activity) {
        // Each call takes one intent off the shadow's started-activity queue, so it must be called
        // once per share click, in click order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsNewestFirst_sharesCopiesAndDeletes() throws Exception {
        // MineTab.open taps the given mine-tab row and returns the activity it started, here cast
        // to RecordActivity.
        RecordActivity records = (RecordActivity) MineTab.open(R.id.record_layout);
        ListView list = records.findViewById(R.id.color_list);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        // Both sides format in the default time zone, so the comparison holds whatever zone the
        // test runs in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.format(new Date(T2)), text(newest, R.id.record_item_time));
        // text1 carries several lines; contains() checks only the HEX line, whose label uses a
        // full-width colon.
        assertTrue(text(newest, R.id.text1).contains("HEX：#FF0000FF"));
        assertEquals(format.format(new Date(T1)), text(list.getChildAt(1), R.id.record_item_time));
        assertTrue(text(list.getChildAt(1), R.id.text1).contains("HEX：#FFFF0000"));

        // The expected share and copy text is the colour name, then text1, then text2, joined by
        // newlines and built from the row before any click.
        String values = ColorUtil.getColorName(BLUE) + "\n" + text(newest, R.id.text1) + "\n" + text(newest, R.id.text2);
        newest.findViewById(R.id.share_text).performClick();
        assertEquals(values, sharedIntent(records).getStringExtra(Intent.EXTRA_TEXT));
        newest.findViewById(R.id.copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) records.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(values, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(records.getString(R.string.copy_to_clip), ShadowToast.getTextOfLatestToast());

        // Sharing the image writes a JPEG under external storage and shares it through the app's
        // FileProvider authority; "external" is the provider root segment in the URI.
        newest.findViewById(R.id.share_img).performClick();
        Uri image = sharedIntent(records).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.telvilor.pickcolor.fileprovider/external/pickcolor/share/shareimg.jpg",
                image.toString());
        // A non-zero length shows the bitmap was actually written, not just the URI built.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "pickcolor/share/shareimg.jpg").length() > 0);

        View delete = newest.findViewById(R.id.item_delete);
        // Delete buttons stay hidden until top_right_text switches the list into delete mode; the
        // idle lets the rows rebind.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        records.findViewById(R.id.top_right_text).performClick();
        TestApp.idle(100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TestApp.idle(100);
        // After the delete the list holds only the red record, and the store file keeps just
        // "-65536#" followed by T1, with no separator or newline.
        assertEquals(records.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getChildCount());
        assertTrue(text(list.getChildAt(0), R.id.text1).contains("HEX：#FFFF0000"));
        assertEquals(RED + "#" + T1, new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), ".colfile").toPath()), "UTF-8"));

        records.onBackPressed(); // first leaves delete mode
        TestApp.idle(100);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.item_delete).getVisibility());
        // The first back press only leaves delete mode; the activity keeps running until the
        // second one.
        assertFalse(records.isFinishing());
        records.onBackPressed();
        assertTrue(records.isFinishing());
    }

    /** Taps the first row of the RecordActivity that the group screen started, and returns its result. */
    private static Intent pickFirst(MyColorGroupActivity groups, int type) {
        // The group screen starts RecordActivity for a result; its TYPE extra tells the list
        // whether the pick adds a colour (1) or replaces one (2).
        ShadowActivity.IntentForResult request = shadowOf(groups).getNextStartedActivityForResult();
        assertEquals(type, request.intent.getIntExtra(RecordActivity.TYPE, -1));
        // Robolectric does not launch the requested activity, so the test builds it from the same
        // intent.
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class, request.intent).setup().get();
        ListView list = records.findViewById(R.id.color_list);
        // In pick mode each row's option buttons are gone, so only a row tap remains.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.opt_layout).getVisibility());
        // Tapping row 0 picks the newest record and finishes the list with RESULT_OK.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(records.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
        Intent result = shadowOf(records).getResultIntent();
        // Hands the result to the group screen's onActivityResult; the idle lets its grid rebind
        // before cells are read.
        shadowOf(groups).receiveResult(request.intent, Activity.RESULT_OK, result);
        TestApp.idle(100);
        return result;
    }

    private static GridView cells(MyColorGroupActivity groups) {
        // Looks the grid up again on each call, because a rebind can replace the row views.
        return ((ListView) groups.findViewById(R.id.color_group_list)).getChildAt(0).findViewById(R.id.color_grid);
    }

    @Test
    public void typeOneAddsAndTypeTwoChangesTheGroupColour() throws Exception {
        MyColorGroupActivity groups = (MyColorGroupActivity) MineTab.open(R.id.color_group);
        // Creates a group named "G" through the input dialog, so the first group row exists with
        // its add cell at position 0.
        groups.findViewById(R.id.top_right_img1).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_edit)).setText("G");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestApp.idle(100);

        cells(groups).performItemClick(cells(groups).getChildAt(0), 0, 0); // the add cell
        Intent result = pickFirst(groups, 1);
        // The picked colour comes back as "colour#time", the same form the store uses, plus
        // POSITION 0 for the group row.
        assertEquals(BLUE + "#" + T2, result.getStringExtra(RecordActivity.COLOR));
        assertEquals(0, result.getIntExtra(RecordActivity.POSITION, -1));
        assertEquals("#FF0000FF", ((TextView) cells(groups).getChildAt(0).findViewById(R.id.color_text)).getText().toString());

        // type 2: change that colour through the cell's pop-up, to the newest record again
        SaveColorUtil.get().saveColor(RED, T2 + 1);
        // Cell 0 now holds a colour, so tapping it opens a pop-up instead of the picker.
        cells(groups).performItemClick(cells(groups).getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.group_item_change).performClick();
        // In type 2 the result carries POSITION_IN, the cell index inside the group, here 0.
        result = pickFirst(groups, 2);
        assertEquals(0, result.getIntExtra(RecordActivity.POSITION_IN, -1));
        // RED was saved at T2 + 1, so it is now the newest record and replaces blue in cell 0.
        assertEquals("#FFFF0000", ((TextView) cells(groups).getChildAt(0).findViewById(R.id.color_text)).getText().toString());
    }
}
