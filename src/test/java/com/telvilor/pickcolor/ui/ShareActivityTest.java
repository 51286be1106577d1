/*
 * Tests the share sheet. open builds the same intent a caller sends: an image path, a title
 * resource, an image flag that is true only when no text is given, and the text. The sheet lists
 * two targets under the title. Tapping a target whose package is missing shows a toast and
 * finishes without starting anything. An installed target gets a chooser that wraps an explicit
 * ACTION_SEND, carrying either a FileProvider URI or plain text. install registers a package and
 * its activity with the shadow package manager.
 */
package com.telvilor.pickcolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Grid positions of the two targets; the first test checks their labels.
     */
    private static final int QQ = 0;
    private static final int WECHAT = 1;

    @Before
    public void clearFileProviderRoots() {
        // A fresh map makes FileProvider resolve its roots against this test's storage, not one
        // cached by an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private static String imagePath() {
        // The image path is built from UiUtil.getSdPath plus the fixed share file name used by the
        // app.
        return UiUtil.getSdPath(Myapp.mContext) + "/pickcolor/share/shareimg.jpg";
    }

    /** The sheet as a caller opens it: sharing the image at imagePath(), or the given text. */
    private static ShareActivity open(String text) {
        // TITLE_KEY carries a string resource id, and SHARE_IMG_KEY is true exactly when text is
        // null, so one helper opens both modes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.PATH_KEY, imagePath())
                .putExtra(ShareActivity.TITLE_KEY, R.string.share_wechat_str)
                .putExtra(ShareActivity.SHARE_IMG_KEY, text == null)
                .putExtra(ShareActivity.SHARE_TEXT_KEY, text);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void tap(ShareActivity sheet, int position) {
        // The id is spelled share_girdview in the layout and must stay that way here.
        GridView grid = sheet.findViewById(R.id.share_girdview);
        // The position is passed as both the item position and its id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static void install(String pkg, String activity) {
        // The shadow package manager starts empty, so a target counts as installed only after this
        // registers its package and activity.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(pkg, activity));
    }

    /** The app the chooser started by the sheet offers, with what it sends. */
    private static Intent chosen(ShareActivity sheet) {
        // Consumes the next started intent, asserts that it is a chooser, and returns the
        // ACTION_SEND intent it wraps.
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        return target;
    }

    @Test
    public void showsTheTwoTargetsUnderTheTitle() {
        ShareActivity sheet = open(null);
        // The title comes from the TITLE_KEY resource.
        assertEquals("微信", ((TextView) sheet.findViewById(R.id.share_text)).getText().toString());
        GridView grid = sheet.findViewById(R.id.share_girdview);
        assertEquals(2, grid.getChildCount());
        assertEquals("QQ", ((TextView) grid.getChildAt(QQ).findViewById(R.id.item_text)).getText().toString());
        assertEquals("微信", ((TextView) grid.getChildAt(WECHAT).findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void missingAppGivesItsToast() {
        ShareActivity sheet = open(null);
        // No package is installed in this test, so the tap only shows a toast and finishes the
        // sheet; the null check shows nothing was started.
        tap(sheet, QQ);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());

        // Text mode checks that the second target is installed in the same way.
        sheet = open("#FF0000");
        tap(sheet, WECHAT);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    @Test
    public void sharesTheImageToQq() {
        install("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        ShareActivity sheet = open(null);
        tap(sheet, QQ);
        Intent target = chosen(sheet);
        // The send intent names the installed activity explicitly, so the chooser opens that app.
        assertEquals(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
                target.getComponent());
        Uri image = target.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the app's provider authority; only the path's end is checked, because the
        // root prefix depends on the storage layout.
        assertEquals("com.telvilor.pickcolor.fileprovider", image.getAuthority());
        assertTrue(image.getPath(), image.getPath().endsWith("/pickcolor/share/shareimg.jpg"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sharesToWechat() {
        install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        // With text given, the send intent is text/plain and carries the text unchanged.
        ShareActivity sheet = open("#FF0000 红色");
        tap(sheet, WECHAT);
        Intent target = chosen(sheet);
        assertEquals(wechat, target.getComponent());
        assertEquals("text/plain", target.getType());
        assertEquals("#FF0000 红色", target.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sheet.isFinishing());

        // The same target in image mode sends the file URI instead of text.
        sheet = open(null);
        tap(sheet, WECHAT);
        target = chosen(sheet);
        assertEquals(wechat, target.getComponent());
        Uri image = target.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telvilor.pickcolor.fileprovider", image.getAuthority());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void closeButtonClosesTheSheet() {
        ShareActivity sheet = open(null);
        // Closing finishes the sheet without starting any activity.
        sheet.findViewById(R.id.share_close).performClick();
        assertTrue(sheet.isFinishing());
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }
}
