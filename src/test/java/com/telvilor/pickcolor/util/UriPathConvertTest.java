/*
 * Checks UriPathConvert.getPath for file URIs, MediaStore content URIs and document URIs of the
 * media documents authority, using Robolectric's MediaStore and package manager. Expected paths
 * are read back from the same MediaStore row through its DATA column, because Robolectric chooses
 * each file path itself. Null, web, missing-row and unknown-provider URIs must all give null.
 */
package com.telvilor.pickcolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UriPathConvertTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Adds a picture to Robolectric's MediaStore, which names its file itself. */
    private Uri addPicture(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Reads the DATA column of the row the URI names; it is only called on rows that addPicture
     * inserted.
     */
    private String dataOf(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void fileAndContentUrisGiveTheirFilePath() {
        assertEquals("/sdcard/DCIM/a.jpg", UriPathConvert.getPath(context, Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
        Uri picture = addPicture("b.jpg");
        String path = UriPathConvert.getPath(context, picture);
        assertEquals(dataOf(picture), path);
        // The exact path is Robolectric's choice, so beyond matching DATA only its shape is
        // checked.
        assertTrue(path.startsWith("/") && path.endsWith(".jpg"));
    }

    @Test
    public void documentImageIsLookedUpInMediaStoreById() {
        String authority = "com.android.providers.media.documents";
        ResolveInfo info = new ResolveInfo();
        info.providerInfo = new ProviderInfo();
        info.providerInfo.authority = authority;
        // Registers a documents provider for this authority, so that DocumentsContract treats URIs
        // built with it as document URIs.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        // Inserting a first picture gives the second one a different row id, so a lookup that
        // ignored the id would return the wrong path.
        addPicture("first.jpg");
        Uri picture = addPicture("second.jpg");

        // The document id has the form type:rowid, here image: followed by the MediaStore id of
        // the second picture.
        Uri document = DocumentsContract.buildDocumentUri(authority, "image:" + picture.getLastPathSegment());
        assertEquals(dataOf(picture), UriPathConvert.getPath(context, document));
        assertNull(UriPathConvert.getPath(context, DocumentsContract.buildDocumentUri(authority, "video:" + picture.getLastPathSegment())));
    }

    @Test
    public void noPathWhenNothingStandsBehindTheUri() {
        assertNull(UriPathConvert.getPath(context, null));
        // An http URI is neither a file nor a content URI, so it has no local path.
        assertNull(UriPathConvert.getPath(context, Uri.parse("http://example.com/a.jpg")));
        // no such row, no such provider
        assertNull(UriPathConvert.getPath(context, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        assertNull(UriPathConvert.getPath(context, Uri.parse("content://com.example.none/images/1")));
    }
}
