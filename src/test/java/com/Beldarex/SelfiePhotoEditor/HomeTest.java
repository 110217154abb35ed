/*
 * Exercises the home screen, FirstActivity: the banner list and its store links, the rate, more,
 * share and back intents, and the gallery and camera paths through their permission dialogs up to
 * the editor launch. A fake MediaStore provider answers the path lookups for gallery results.
 * reset clears FileProvider's static root cache, EditorState and the storage state, so each test
 * starts on fresh external storage with no leftover picture. launch starts the activity the way
 * the launcher does and drains the startup permission request. assertEditorOpensOn checks the
 * picture stored in EditorState.previewBitmap, then checks that an EditActivity built from the
 * started intent shows that same bitmap.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static com.Beldarex.SelfiePhotoEditor.Screens.shot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeTest {
    /** The phone's MediaStore: answers the DATA column with the path of a picture the test wrote. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set per case before a result is delivered. A null here gives the cursor a null DATA
         * value.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path}); // the DATA column FirstActivity asks for
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, resume or recreate the home activity.
     */
    private ActivityController<FirstActivity> controller;

    @Before
    public void reset() throws Exception {
        // FileProvider caches its roots statically; each test has a new external storage dir.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection must open it before it can be read. It is static, so
        // get(null) reads it without an instance.
        roots.setAccessible(true);
        ((java.util.Map) roots.get(null)).clear();
        // Starting with no preview bitmap lets the camera test assert that a rejected result
        // produced none.
        EditorState.previewBitmap = null;
        EditorState.bitmapHistory.clear();
        // Marks external storage as mounted for the activity under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private FirstActivity launch() {
        // A launcher-style intent, like the one the system uses to start the home screen.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FirstActivity.class);
        controller = Robolectric.buildActivity(FirstActivity.class, main).setup();
        idle();
        nextForResult(controller.get()); // the startup permission request
        return controller.get();
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity. Taking it from that queue too
        // keeps a later getNextStartedActivity from returning this request instead of the editor
        // launch.
        if (started != null) shadowOf(activity).getNextStartedActivity();
        return started;
    }

    /** A picture with a red left half and a blue right half, as the camera or gallery would hold it. */
    private static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        // The clip limits the second fill to columns w/2 up to w, so the left half stays red. For
        // a width of 1000, columns 500 to 999 are blue.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(Color.BLUE);
        return b;
    }

    /** Follows the EditActivity intent FirstActivity started and checks it shows the picture. */
    private void assertEditorOpensOn(FirstActivity home, int w, int h) throws Exception {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        Bitmap picked = EditorState.previewBitmap;
        assertEquals(w, picked.getWidth());
        assertEquals(h, picked.getHeight());
        // Samples a quarter and three quarters of the way across at mid-height, away from the
        // seam. JPEG shifts colours slightly, so the check uses thresholds, not exact values.
        int left = picked.getPixel(w / 4, h / 2), right = picked.getPixel(w * 3 / 4, h / 2);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60 && Color.blue(right) > 200 && Color.red(right) < 60);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        idle();
        ImageView front = (ImageView) editor.findViewById(R.id.iv_frontview);
        // The editor's front view must hold the very bitmap FirstActivity stored, not a reloaded
        // copy.
        assertSame(picked, ((BitmapDrawable) front.getDrawable()).getBitmap());
        shot(editor.getWindow().getDecorView(), "editor_" + w + "x" + h);
    }

    @Test
    public void bannersShowOverTheirBackdropAndOpenTheirStorePages() throws Exception {
        FirstActivity home = launch();
        shot(home.getWindow().getDecorView(), "home");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_allphotos);
        assertEquals(5, list.getAdapter().getItemCount());
        String[] pages = {"com.flickvideo.photovideomoviemaker", "com.Dslr.BlurBackgroundEffect",
                "com.mobilenumbertracker.calleridnumberlocator", "com.UniversalRemoteControl", "com.whats_logtracker"};
        for (int i = 0; i < 5; i++) {
            // Rows are bound only once on screen, so each banner is scrolled into view before its
            // holder is read.
            list.scrollToPosition(i);
            idle();
            FirstActivity.BannerAdapter.BannerHolder holder = (FirstActivity.BannerAdapter.BannerHolder) list.findViewHolderForAdapterPosition(i);
            // Both the backdrop and the banner image must have a decoded bitmap.
            assertNotNull(((BitmapDrawable) holder.backBanner.getDrawable()).getBitmap());
            assertNotNull(((BitmapDrawable) holder.thumbnail.getDrawable()).getBitmap());
            holder.thumbnail.performClick();
            // Tapping a banner opens the store page of its own package, listed in pages in adapter
            // order.
            assertEquals("market://details?id=" + pages[i], shadowOf(home).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void rateMoreShareAndBackSendTheirIntents() {
        FirstActivity home = launch();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.iv_first_rateus).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadow.getNextStartedActivity().getDataString());
        home.findViewById(R.id.iv_first_more).performClick();
        // The developer page uses the account name from the app's string resources.
        assertEquals("https://play.google.com/store/apps/developer?id=" + home.getString(R.string.account),
                shadow.getNextStartedActivity().getDataString());
        home.findViewById(R.id.iv_first_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser wrapping an ACTION_SEND intent whose text ends with the
        // app's store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.share_appname)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        home.onBackPressed();
        Intent back = shadow.getNextStartedActivity();
        // Back sends the user to the home screen, and the activity is not finished.
        assertTrue(Intent.ACTION_MAIN.equals(back.getAction()) && back.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void galleryAsksForStorageThenOpensTheEditorOnThePickedPicture() throws Exception {
        // With a rationale due, the test expects a gallery tap to show the app's own dialog, not
        // the picker.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        FirstActivity home = launch();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.findViewById(R.id.iv_gallary).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, nothing has been started for a result.
        assertNull(nextForResult(home));
        shot(dialog.getWindow().getDecorView(), "permission_dialog");
        TextView ok = (TextView) dialog.findViewById(R.id.txtok);
        assertEquals("OK", ok.getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        ok.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // OK asks for storage with request code 123 and closes the dialog.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(dialog.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Granting and then pausing and resuming the activity stands in for coming back from the
        // system permission screen.
        controller.pause().resume();
        home.findViewById(R.id.iv_gallary).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(home);
        // The picker is started with request code 2 and points at the external images collection.
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // A 1000x2000 JPEG. The editor is expected to receive it as 540x1080, with the same 1:2
        // shape.
        File photo = new File(app.getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(1000, 2000).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Registered under MediaStore's own authority, so lookups of the picked URI reach this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // An item with no path, one whose file is gone, and one no provider answers open no editor.
        String[] paths = {null, new File(app.getCacheDir(), "gone.jpg").getPath(), null};
        Uri[] uris = {picked, picked, Uri.parse("content://gone/images/7")};
        for (int i = 0; i < 3; i++) {
            MediaProvider.path = paths[i];
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uris[i]));
            // Each of the three bad results must start nothing.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        MediaProvider.path = photo.getPath();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEditorOpensOn(home, 540, 1080);
    }

    @Test
    public void cameraAsksForPermissionThenOpensTheEditorOnlyOnAWrittenPicture() throws Exception {
        // With a rationale due for the camera, the first tap shows the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FirstActivity home = launch();
        home.findViewById(R.id.iv_camara).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog without a new permission request.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode); // still the startup request
        assertNull(nextForResult(home));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        // As on a first launch, where onCreate's mkdir ran before storage was granted.
        File folder = new File(Environment.getExternalStorageDirectory(), "Selfie_PictureCamera");
        // The delete must succeed, so the folder existed and was empty. The createNewFile into it
        // further down works only if the camera tap made the folder again.
        assertTrue(folder.delete());
        home.findViewById(R.id.iv_camara).performClick();
        ShadowActivity.IntentForResult capture = nextForResult(home);
        assertEquals(1, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target goes through the app's FileProvider authority, not a plain file URI.
        assertEquals("com.Beldarex.SelfiePhotoEditor.provider", output.getAuthority());

        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null); // no file written
        // Neither the cancelled capture nor the OK with no file opens the editor or leaves a
        // preview.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(EditorState.previewBitmap);
        // imagePath is the file behind the capture URI, inside the folder the camera tap made
        // again.
        File file = new File(home.imagePath);
        assertEquals(folder.getCanonicalPath(), file.getParentFile().getCanonicalPath());
        assertTrue(file.createNewFile()); // a camera that wrote nothing into it
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The result reaches the new instance, which must still find the capture target.
        home = controller.recreate().get(); // remade while the camera was in front
        // Writes a 2000x1000 JPEG through the content resolver into the FileProvider URI, as a
        // camera would. It is expected to arrive in the editor as 1080x540.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            picture(2000, 1000).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEditorOpensOn(home, 1080, 540);
    }
}
