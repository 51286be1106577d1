/*
 * Exercises the picture tab of the home screen: picking colours by touch from the default picture,
 * saving them as records, replacing the picture from the camera or the gallery, pinch zoom, and
 * sharing or copying the picked values. Each test starts home, switches to the tab and takes the
 * DrawView that is the first child of picture_layout. Touches are given in bitmap pixels and
 * mapped to view points through the view's matrix, so they stay valid at any zoom or offset. setUp
 * resets the process-wide state that would leak between tests, and storage and permissions are
 * arranged through Robolectric shadows before the tab opens.
 */
package com.telvilor.pickcolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.ad.AdCountControl;
import com.telvilor.pickcolor.plugin.Fingers;
import com.telvilor.pickcolor.ui.HomeActivity;
import com.telvilor.pickcolor.ui.RecordActivity;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.view.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PictureFragmentTest {

    // Colours of the five vertical bands of pick_default.png (120 x 80, 24 px each).
    static final int RED = 0xFFE53935;
    /**
     * The second band, x 24 to 47.
     */
    static final int YELLOW = 0xFFFDD835;
    /**
     * The last band, x 96 to 119.
     */
    static final int PURPLE = 0xFF8E24AA;

    /**
     * Set by openPictureTab and read by the helpers; root is the picture fragment's view.
     */
    private HomeActivity home;
    private View root;
    private DrawView drawView;

    @Before
    public void setUp() throws Exception {
        AdCountControl.get().refreshCount();
        // Process-wide: the records singleton and FileProvider's parsed roots outlive a test.
        Field records = SaveColorUtil.class.getDeclaredField("saveColorUtil");
        records.setAccessible(true);
        // With the static instance nulled, the next SaveColorUtil.get() builds a fresh one.
        records.set(null, null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Starts the app and shows the picture tab; the tab picks at its centre 400 ms later. */
    private void openPictureTab() throws Exception {
        home = TestApp.startHome();
        home.findViewById(R.id.tab_picture).performClick();
        TestApp.idle(100);
        // Fragment 1 is the picture tab; fragment 0 is the preview tab.
        root = home.getSupportFragmentManager().getFragments().get(1).getView();
        ViewGroup pictureLayout = root.findViewById(R.id.picture_layout);
        // Touches only make sense once layout has given the container a real size.
        assertTrue(pictureLayout.getWidth() > 0 && pictureLayout.getHeight() > 0);
        drawView = (DrawView) pictureLayout.getChildAt(0);
    }

    /** The point of the view that shows the bitmap's pixel (bx, by). */
    private float[] at(float bx, float by) {
        // mapPoints maps in place; with a scale of 2 and a shift of 10, pixel (10, 40) becomes the
        // view point (30, 90).
        float[] p = {bx, by};
        drawView.matrix.mapPoints(p);
        return p;
    }

    private void touch(int action, float[] p) {
        // Dispatched straight to the DrawView, so p is in the view's own coordinates, not the
        // window's.
        drawView.dispatchTouchEvent(Fingers.one(action, p));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // The panels are coloured through a ColorDrawable background, which is read back here.
        return ((ColorDrawable) root.findViewById(id).getBackground()).getColor();
    }

    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Writes a 10 by 10 picture of one ARGB colour and creates missing parent folders; the width
     * checks below rely on that size of 10.
     */
    private static void writePng(File file, int argb) throws Exception {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, argb);
            }
        }
        file.getParentFile().mkdirs();
        // ImageIO.write returns false when it finds no writer, so an unwritten file fails here
        // instead of later.
        assertTrue(ImageIO.write(image, "png", file));
    }

    @Test
    public void touchesFillThePanelWithTheColourUnderTheFinger() throws Exception {
        openPictureTab();
        // Saving before any pick only tells the user to pick a colour.
        root.findViewById(R.id.save_color).performClick();
        assertEquals(toast(R.string.pick_color_str), ShadowToast.getTextOfLatestToast());
        // Waiting 500 ms lets the tab's own centre pick happen now, so it cannot overwrite the
        // touch that follows.
        TestApp.idle(500);

        // Pixel (10, 40) lies in the red band, x 0 to 23.
        touch(MotionEvent.ACTION_DOWN, at(10, 40));
        assertEquals(ColorUtil.getColorName(RED), text(R.id.color_name));
        // DEC is the colour as a signed int, negative for an opaque colour; ARGB follows from the
        // bytes: E5 = 229, 39 = 57, 35 = 53.
        assertTrue(text(R.id.text1).startsWith("DEC：" + RED + "\nHEX：#FFE53935\nARGB：255, 229, 57, 53\nCMYK："));
        assertTrue(text(R.id.text2).matches("LAB：.+\nHSV：.+\nHSL：.+\nYUV：.+"));
        assertEquals(RED, background(R.id.text1));

        // The same finger moves to pixel 110 without lifting; a move picks too.
        touch(MotionEvent.ACTION_MOVE, at(110, 40));
        assertEquals(ColorUtil.getColorName(PURPLE), text(R.id.color_name));
        assertTrue(text(R.id.text1).contains("HEX：#FF8E24AA"));
        assertEquals(PURPLE, background(R.id.text2));
        touch(MotionEvent.ACTION_UP, at(110, 40));

        // The filled panel keeps its height: the picture's bottom row is still under a finger on the screen.
        root.findViewById(R.id.guide_layout).performClick();
        TestApp.idle(100);
        // Row 79 is the last of the picture's 80 rows.
        float[] p = at(10, 79);
        int[] view = new int[2];
        drawView.getLocationInWindow(view);
        // Sent through the decor view, so the DrawView's window offset is added to the view point.
        home.getWindow().getDecorView().dispatchTouchEvent(Fingers.one(MotionEvent.ACTION_DOWN, new float[]{p[0] + view[0], p[1] + view[1]}));
        // The colour before this touch was purple, so red proves the touch reached the picture
        // rather than the panel.
        assertEquals(RED, background(R.id.text1));
    }

    @Test
    public void savedColourIsTheNewestRecord() throws Exception {
        openPictureTab();
        // The centre pick is passed first so that it cannot replace the colour of the first touch.
        TestApp.idle(500);
        touch(MotionEvent.ACTION_DOWN, at(10, 40));
        root.findViewById(R.id.save_color).performClick();
        touch(MotionEvent.ACTION_DOWN, at(110, 40));
        // Two saves, red and then purple; the records screen lists the newest first, so row 0 must
        // be purple.
        root.findViewById(R.id.save_color).performClick();
        assertEquals(toast(R.string.save_color_success), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(R.id.record_layout).performClick();
        Activity records = TestApp.follow(home);
        assertTrue(records instanceof RecordActivity);
        ListView list = records.findViewById(R.id.color_list);
        // The adapter builds row 0 directly, with no need for the list to be laid out.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(PURPLE, ((ColorDrawable) newest.findViewById(R.id.record_item_imageview).getBackground()).getColor());
        assertEquals(ColorUtil.getColorName(PURPLE), ((TextView) newest.findViewById(R.id.color_name)).getText().toString());
    }

    @Test
    public void cameraShotReplacesThePicture() throws Exception {
        // Granted up front, so the tap goes straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openPictureTab();
        root.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The shot's target is files/images/default.jpg behind the fileprovider authority, where
        // the test writes it below.
        assertEquals(Uri.parse("content://com.telvilor.pickcolor.fileprovider/images/default.jpg"),
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera app needs this grant to write through the provider URI.
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // the camera app writes the shot, then answers
        writePng(new File(home.getFilesDir(), "images/default.jpg"), 0xFF00BCD4);
        // The result carries no data, so the picture must be read from the output file.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Width 10 shows that the 10 by 10 shot replaced the 120 by 80 default picture.
        assertEquals(10, drawView.mDrawBitmap.getWidth());
        touch(MotionEvent.ACTION_DOWN, at(5, 5));
        assertEquals(0xFF00BCD4, background(R.id.text1));
    }

    @Test
    public void cameraWithoutPermissionFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openPictureTab();
        // The camera tab asked first and used up the shared "write_permission1" flag, so the tap
        // goes straight to the capture, which checks the permission.
        root.findViewById(R.id.camera).performClick();
        assertEquals(toast(R.string.camera_failed), ShadowToast.getTextOfLatestToast());
        // When the check fails, no capture screen is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The device's shared storage; Robolectric has none, and the file-access check reads it. */
    private static void allowFileAccess(boolean allow) {
        // Gives Environment a shared-storage root to report.
        ShadowEnvironment.addExternalDir("sdcard");
        Context app = RuntimeEnvironment.getApplication();
        // The all-files-access app-op for this app's uid and package: MODE_ALLOWED grants it and
        // MODE_ERRORED refuses it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void galleryPictureReplacesThePicture() throws Exception {
        allowFileAccess(true);
        openPictureTab();
        // With access allowed, the tap opens the GET_CONTENT picker for images directly, with no
        // dialog.
        root.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picture = new File(home.getFilesDir(), "green.png");
        writePng(picture, 0xFF00FF00);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        touch(MotionEvent.ACTION_DOWN, at(5, 5));
        // Pixel (5, 5) of the 10 by 10 picture has the written green.
        assertEquals(0xFF00FF00, background(R.id.text1));

        // a picture URI with no file behind it changes nothing
        Bitmap shown = drawView.mDrawBitmap;
        root.findViewById(R.id.gallery).performClick();
        pick = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The field must still hold the very same Bitmap object.
        assertSame(shown, drawView.mDrawBitmap);
    }

    @Test
    public void pictureThatReturnsBeforeTheRecreatedTabIsReadyIsShown() throws Exception {
        allowFileAccess(true);
        // The system recreates home while the picker is open; its picture tab makes the
        // DrawView 1000 ms later, and the picture comes back before that.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, TestApp.startHome().getIntent()).setup().get();
        // No idle after the click, so the DrawView does not exist yet when the result arrives.
        again.findViewById(R.id.tab_picture).performClick();
        root = again.getSupportFragmentManager().getFragments().get(1).getView();
        root.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        File picture = new File(again.getFilesDir(), "green.png");
        writePng(picture, 0xFF00FF00);
        shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // 1500 ms passes the 1000 ms delay, after which the new DrawView must show the picture
        // that came back earlier.
        TestApp.idle(1500);
        // Looked up again, because the DrawView did not exist when the picture came back.
        drawView = (DrawView) ((ViewGroup) root.findViewById(R.id.picture_layout)).getChildAt(0);
        assertEquals(10, drawView.mDrawBitmap.getWidth());
    }

    @Test
    public void galleryAsksForFileAccessOnlyOnceAndReportsUnreadablePictures() throws Exception {
        allowFileAccess(false);
        openPictureTab();
        // Without file access, the tap shows the reason dialog instead of the picker.
        root.findViewById(R.id.gallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.permission_reason1),
                ((TextView) dialog.findViewById(R.id.main_text)).getText().toString());
        // The system offers the all-files switch only to an app that declares the permission.
        String[] declared = home.getPackageManager().getPackageInfo(home.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        // Confirming opens the system's all-files-access settings screen.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(home).getNextStartedActivity().getAction());

        // Access is still refused, yet the second tap goes straight to the picker: the tab asks
        // only once.
        root.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File missing = new File(home.getFilesDir(), "gone.png");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        // The missing file gives no bitmap, which is reported by a toast.
        assertEquals(toast(R.string.get_pic_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinchZoomsAndPickStillReadsThePixelUnderTheFinger() throws Exception {
        openPictureTab();
        TestApp.idle(500);
        // Pixel 22 is red, two pixels short of the yellow band at 24.
        float[] finger = at(22, 40);
        touch(MotionEvent.ACTION_DOWN, finger);
        assertEquals(RED, background(R.id.text1));
        touch(MotionEvent.ACTION_UP, finger);

        // two fingers around pixel (60, 40) move twice as far apart: 2x zoom about that point
        float scale = drawView.matrix.mapRadius(1);
        // a and b lie 20 px apart around x 60; a2 and b2 lie 40 px apart around the same centre,
        // so the move doubles the spread.
        float[] a = at(50, 40), b = at(70, 40), a2 = at(40, 40), b2 = at(80, 40);
        touch(MotionEvent.ACTION_DOWN, a);
        // SECOND_DOWN adds a second pointer to the gesture that a began.
        drawView.dispatchTouchEvent(Fingers.two(Fingers.SECOND_DOWN, a, b));
        drawView.dispatchTouchEvent(Fingers.two(MotionEvent.ACTION_MOVE, a2, b2));
        drawView.dispatchTouchEvent(Fingers.two(Fingers.SECOND_UP, a2, b2));
        touch(MotionEvent.ACTION_UP, a2);
        // The 0.01 tolerance absorbs float rounding.
        assertEquals(2 * scale, drawView.matrix.mapRadius(1), 0.01f);

        // the same finger now lies over pixel (41, 40): the yellow band
        touch(MotionEvent.ACTION_DOWN, finger);
        assertEquals(YELLOW, background(R.id.text1));
    }

    @Test
    public void sharesAndCopiesThePickedColour() throws Exception {
        openPictureTab();
        TestApp.idle(500);
        touch(MotionEvent.ACTION_DOWN, at(10, 40));
        // Shared and copied text joins the name, text1 and text2 with newlines, read after the
        // pick.
        String values = ColorUtil.getColorName(RED) + "\n" + text(R.id.text1) + "\n" + text(R.id.text2);

        root.findViewById(R.id.share_text).performClick();
        // share_text uses a plain start, so it is taken from the plain queue.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(values, send.getStringExtra(Intent.EXTRA_TEXT));

        root.findViewById(R.id.share_img).performClick();
        // share_img also uses a plain start and sends the same provider URI as the mine tab's
        // share row.
        send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://com.telvilor.pickcolor.fileprovider/external/pickcolor/share/shareimg.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        File image = new File(Environment.getExternalStorageDirectory(), "pickcolor/share/shareimg.jpg");
        // The image must exist and have content at the shared-storage path that the URI maps to.
        assertTrue(image.length() > 0);

        root.findViewById(R.id.copy_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the same joined text on the clipboard as its first item.
        assertEquals(values, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(toast(R.string.copy_to_clip), ShadowToast.getTextOfLatestToast());
    }
}
