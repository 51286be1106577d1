/*
 * Exercises the camera preview tab, fragment 0 of home: asking for permission, opening and
 * switching between back and front cameras, zoom through the seek bar, and sampling preview
 * frames, where a frame that comes within SettingParam.sensitivity of the last sampled one is
 * dropped. It also covers saving, copying, sharing and full-screen display of the sampled colour.
 * The camera and its surface are driven through Robolectric shadows: createSurface fires the
 * preview's surfaceCreated callbacks, which open the camera that the view keeps in mCamera, and
 * frame feeds that camera a single-colour frame built by JpegYuvImageShadow. setUp rebuilds the
 * shadow's two cameras and clears the records singleton, since both are static.
 */
package com.telvilor.pickcolor.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.TestApp;
import com.telvilor.pickcolor.constant.SettingParam;
import com.telvilor.pickcolor.ui.FullShowActivity;
import com.telvilor.pickcolor.ui.HomeActivity;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.view.JpegYuvImageShadow;
import com.telvilor.pickcolor.view.PreSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// PreSurfaceView is instrumented so its System.currentTimeMillis() follows the looper's fake clock.
@Config(shadows = JpegYuvImageShadow.class, instrumentedPackages = "com.telvilor.pickcolor.view.PreSurfaceView")
public class PreviewFragmentTest {

    private static final int RED = 0xFFE53935;
    private static final int PURPLE = 0xFF8E24AA;
    /**
     * Three distinct colours, so each sample can be told from the one before it.
     */
    private static final int GREY = 0xFF808080;

    @Before
    public void setUp() {
        // The camera shadow keeps its devices in static maps: start with a back (0) and front (1) one.
        ShadowCamera.clearCameraInfo();
        // Ids 0 and 1 get facing 0 and 1, the platform's CAMERA_FACING_BACK and
        // CAMERA_FACING_FRONT values.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The records are a process-wide singleton that would keep an earlier test's list.
        ReflectionHelpers.setStaticField(SaveColorUtil.class, "saveColorUtil", null);
    }

    @Test
    public void grantedTabOpensCameraAndShowsFrameColours() throws Exception {
        grantCamera();
        // Max zoom 60 and zoom 30 are set before the app opens camera 0.
        zoomCamera(60, 30);
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        Camera camera = createSurface(tab);
        assertTrue(shadowOf(camera).isPreviewing());
        // Half the zoom range, 30 of 60, shows as progress 500.
        assertEquals(500, ((SeekBar) tab.findViewById(R.id.set_seekbar)).getProgress());
        frame(camera, RED);
        assertPanel(tab, RED);
        // One millisecond past the interval, so the next frame is sampled.
        TestApp.idle(SettingParam.sensitivity + 1);
        frame(camera, PURPLE);
        assertPanel(tab, PURPLE);
    }

    @Test
    public void firstShowWithoutPermissionAsksAndBuildsNoPreview() throws Exception {
        HomeActivity home = TestApp.startHome();
        // Without the permission, the preview tab shows the reason dialog as soon as home starts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.permission_reason3),
                ((TextView) dialog.findViewById(R.id.main_text)).getText().toString());
        // No PreSurfaceView is added while the permission is unsettled.
        assertEquals(0, ((ViewGroup) tab(home).findViewById(R.id.preview_layout)).getChildCount());
    }

    @Test
    public void seekBarZoomsCameraAndChangeWithoutCameraFails() throws Exception {
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        // With no camera open, change fails and says so in a toast.
        tab.findViewById(R.id.change).performClick();
        assertEquals(home.getString(R.string.opt_failed), ShadowToast.getTextOfLatestToast());

        zoomCamera(60, 30);
        // Granting through the dialog builds the preview; the surface must still be created to
        // open the camera.
        answerDialog(home, true);
        Camera camera = createSurface(tab);
        SeekBar bar = tab.findViewById(R.id.set_seekbar);
        // A quarter of the track gives zoom 15, which is 0.25 of the maximum 60.
        touch(bar, 0.25f);
        assertEquals(15, camera.getParameters().getZoom());
        // The label shows the zoom level itself, not the bar's progress.
        assertEquals("15", ((TextView) tab.findViewById(R.id.seek_zoom)).getText().toString());
    }

    @Test
    public void changeSwitchesToTheOtherCamera() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        Camera back = createSurface(tab);
        tab.findViewById(R.id.change).performClick();
        // change releases the back camera and opens id 1.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Read again from the view, because change replaced mCamera.
        Camera front = camera(tab);
        assertTrue(shadowOf(front).isPreviewing());
        frame(front, GREY);
        assertPanel(tab, GREY);
        // A second change goes back to id 0 and releases the front camera.
        tab.findViewById(R.id.change).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void saveStoresTheShownColour() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        frame(createSurface(tab), RED);
        tab.findViewById(R.id.save_color).performClick();
        assertEquals(home.getString(R.string.save_color_success), ShadowToast.getTextOfLatestToast());
        // Read back from the file, as the next start of the app would.
        ReflectionHelpers.setStaticField(SaveColorUtil.class, "saveColorUtil", null);
        assertEquals(1, SaveColorUtil.get().getListSize());
        // A stored record begins with the colour's decimal int followed by '#'.
        assertTrue(SaveColorUtil.get().getListItem(0).startsWith(RED + "#"));
    }

    @Test
    public void framesWithinTheSensitivityIntervalAreDropped() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        Camera camera = createSurface(tab);
        frame(camera, RED);
        // No time has passed since red, so this frame falls inside the interval and is dropped.
        frame(camera, PURPLE);
        assertPanel(tab, RED);
        // The interval counts from the last sampled frame, not from a dropped one.
        TestApp.idle(SettingParam.sensitivity * 6 / 10);
        frame(camera, PURPLE);
        assertPanel(tab, RED);
        // Now 0.6 + 0.5 = 1.1 intervals since the sampled red frame, so the next frame is sampled;
        // counted from the dropped frame, it would be only 0.5.
        TestApp.idle(SettingParam.sensitivity / 2);
        frame(camera, PURPLE);
        assertPanel(tab, PURPLE);
    }

    @Test
    public void hiddenTabSamplesNothingAndSurfaceReopensCamera() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        Camera camera = createSurface(tab);
        frame(camera, RED);
        // The preview is hidden, so a frame past the interval must still not be sampled.
        home.findViewById(R.id.tab_picture).performClick();
        TestApp.idle(SettingParam.sensitivity + 1);
        frame(camera, PURPLE);
        home.findViewById(R.id.tab_preview).performClick();
        // Still red after returning, because the hidden frame was skipped.
        assertPanel(tab, RED);
        // The interval since red has long passed, so the first frame after returning is sampled.
        frame(camera, PURPLE);
        assertPanel(tab, PURPLE);

        // The system destroys and recreates the surface (e.g. screen off and on).
        destroySurface(tab);
        // Destroying the surface releases the camera.
        assertTrue(shadowOf(camera).isReleased());
        Camera again = createSurface(tab);
        // A new surface opens a fresh, unreleased camera.
        assertFalse(shadowOf(again).isReleased());
        // The last sample, purple, was just taken, so the interval is waited out again.
        TestApp.idle(SettingParam.sensitivity + 1);
        frame(again, GREY);
        assertPanel(tab, GREY);
    }

    @Test
    public void permissionDeniedOrMissingLaterBuildsNoPreview() throws Exception {
        HomeActivity home = TestApp.startHome();
        // Denying leaves the preview layout empty.
        answerDialog(home, false);
        ViewGroup layout = tab(home).findViewById(R.id.preview_layout);
        assertEquals(0, layout.getChildCount());
        // Later starts ask no more; the missing permission is told in a toast.
        Dialog first = ShadowDialog.getLatestDialog();
        HomeActivity later = TestApp.startHome();
        // The latest dialog is still the first one, so the second start showed none.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(later.getString(R.string.permission_setting), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) tab(later).findViewById(R.id.preview_layout)).getChildCount());
    }

    @Test
    public void cameraWithoutZoomShowsZoomFailures() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        // Camera 0 has no zoom parameters here, so opening it reports create_camera_failed4.
        createSurface(tab);
        assertEquals(home.getString(R.string.create_camera_failed4), ShadowToast.getTextOfLatestToast());
        SeekBar bar = tab.findViewById(R.id.set_seekbar);
        // Touching the bar on a camera without zoom reports create_camera_failed3.
        touch(bar, 0.5f);
        assertEquals(home.getString(R.string.create_camera_failed3), ShadowToast.getTextOfLatestToast());
        // Once the surface is destroyed and the camera released, the bar reports
        // create_camera_failed2 instead.
        destroySurface(tab);
        touch(bar, 0.75f);
        assertEquals(home.getString(R.string.create_camera_failed2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelShowsFullScreenCopiesAndSharesTheColour() throws Exception {
        grantCamera();
        HomeActivity home = TestApp.startHome();
        View tab = tab(home);
        frame(createSurface(tab), RED);
        tab.findViewById(R.id.color_name).performClick();
        Intent full = shadowOf(home).getNextStartedActivity();
        assertEquals(FullShowActivity.class.getName(), full.getComponent().getClassName());
        // The default value 0 can never equal RED, so a missing extra fails this check.
        assertEquals(RED, full.getIntExtra(FullShowActivity.FULL_SHOW_KEY, 0));

        // The same joined format as on the picture tab: name, text1 and text2 separated by
        // newlines.
        String text = ColorUtil.getColorName(RED) + "\n" + ((TextView) tab.findViewById(R.id.text1)).getText()
                + "\n" + ((TextView) tab.findViewById(R.id.text2)).getText();
        tab.findViewById(R.id.copy_text).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        tab.findViewById(R.id.share_text).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Gives camera 0 a zoom range before the app opens it. */
    private static void zoomCamera(int max, int zoom) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // zoom-supported and max-zoom are the parameter keys that back isZoomSupported and
        // getMaxZoom.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", max);
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
        // Released before the app opens camera 0 itself.
        camera.release();
    }

    /** Answers the permission dialog with "confirm" and the system's request with the given answer. */
    private static void answerDialog(HomeActivity home, boolean grant) {
        // Confirming the app's dialog leads to the system request, which must ask for CAMERA
        // alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The shadow grant is set before the result arrives, so permission checks inside the
        // callback see it.
        if (grant) {
            grantCamera();
        }
        // The result is delivered by hand, since Robolectric only records the permission request.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static View tab(HomeActivity home) {
        // Fragment 0 is the preview tab.
        return home.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static PreSurfaceView preView(View tab) {
        // The PreSurfaceView is the first child of the preview layout, present only once the
        // preview is built.
        return (PreSurfaceView) ((ViewGroup) tab.findViewById(R.id.preview_layout)).getChildAt(0);
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holder(View tab) {
        // Robolectric's fake holder keeps the callbacks that the view registered.
        return shadowOf(preView(tab)).getFakeSurfaceHolder();
    }

    /** The system creates the preview's surface once it is on screen; returns the camera it opened. */
    private static Camera createSurface(View tab) {
        // Calls each registered callback, as the system does when the surface appears; the preview
        // opens its camera there.
        for (SurfaceHolder.Callback callback : holder(tab).getCallbacks()) {
            callback.surfaceCreated(holder(tab));
        }
        return camera(tab);
    }

    private static void destroySurface(View tab) {
        for (SurfaceHolder.Callback callback : holder(tab).getCallbacks()) {
            callback.surfaceDestroyed(holder(tab));
        }
    }

    private static Camera camera(View tab) {
        // mCamera is read by reflection from the preview view.
        return ReflectionHelpers.getField(preView(tab), "mCamera");
    }

    /** The camera delivers one preview frame of a single colour. */
    private static void frame(Camera camera, int color) {
        // The frame is sized to the camera's current preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // invokePreviewCallback hands the frame's bytes to the preview callback that the view set
        // on this camera.
        shadowOf(camera).invokePreviewCallback(JpegYuvImageShadow.frame(color, size.width, size.height));
    }

    /** A finger touches the bar at the given fraction of its track and lifts. */
    private static void touch(SeekBar bar, float fraction) {
        // The fraction is taken across the track between the paddings: with padding 10 on each
        // side and width 220, 0.25 gives 10 + 0.25 * 200 = 60.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time act as a tap that sets the progress at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertPanel(View tab, int color) {
        TextView text1 = tab.findViewById(R.id.text1);
        assertEquals(color, ((ColorDrawable) text1.getBackground()).getColor());
        // text1 must contain the colour's color2ARGB_HEX string.
        assertTrue(text1.getText().toString().contains(ColorUtil.color2ARGB_HEX(color)));
        assertEquals(ColorUtil.getColorName(color), ((TextView) tab.findViewById(R.id.color_name)).getText().toString());
    }
}
