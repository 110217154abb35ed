/*
 * Exercises the saved-pictures screen and the share screen through their real buttons, using
 * solid-colour JPEGs written into the picture folder on shadowed external storage. setUp mounts
 * storage, grants read permission, creates the folder and clears the static EditorState, so each
 * test starts with an empty history and no saved file. Helpers reach the saved-pictures screen by
 * tapping the home screen's button and building the activity from the intent it fired. They also
 * unwrap chooser intents and compare colours with a tolerance, because JPEG is lossy. The share
 * checks follow each chooser's wrapped intent to its target package and stream Uri, and check the
 * toast shown when nothing can answer.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.Beldarex.SelfiePhotoEditor.Screens.centre;
import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static com.Beldarex.SelfiePhotoEditor.Screens.loadedCentre;
import static com.Beldarex.SelfiePhotoEditor.Screens.shot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap pixels, JPEG compression and decoding real, and the fixed
 * 360x640dp xxhdpi screen keeps layouts and screenshots the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CreationsShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The picture folder under external storage; tests write files here or replace it, and the
     * screens under test are expected to read it.
     */
    private File dir;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Files written here are the ones the saved-pictures screen is expected to list.
        dir = new File(Environment.getExternalStorageDirectory(), "Selfie_Camera");
        dir.mkdirs();
        // EditorState is static, so without this the share screen and the editor would see values
        // left by an earlier test.
        EditorState.savedFile = null;
        EditorState.previewBitmap = null;
        EditorState.bitmapHistory.clear();
    }

    /**
     * Writes a 120x80 picture of one colour at JPEG quality 95 and returns the file. Decoding
     * gives back only roughly the same colour, which is why pixel checks go through assertNear.
     */
    private File jpeg(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    private MyCreationActivity openCreations() {
        // Starting from the home screen checks that its creations button really launches
        // MyCreationActivity, and the fired intent is reused so the screen gets exactly what the
        // program passes.
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.iv_mycreation).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), started.getComponent().getClassName());
        while (shadowOf(home).getNextStartedActivity() != null) ; // the start-up permission request
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class, started).setup().visible().get();
        idle();
        return a;
    }

    /**
     * Passes when each of red, green and blue differs by at most 11. For example, 0xFFFE0000 read
     * back from a red JPEG is near Color.RED, while 0xFFE00000 (off by 31) fails. The failure
     * message is the actual colour in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * The share buttons are expected to wrap their intent in a chooser; this checks the outer
     * action and returns the wrapped intent for the real checks.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void myCreationsListsPreviewsTapsAndGoesBack() throws Exception {
        jpeg("a.jpg", Color.RED);
        jpeg("b.jpg", Color.BLUE);
        MyCreationActivity a = openCreations();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_allphotos);
        // Two files give two adapter items, and two laid-out children show the list was actually
        // bound and measured, not only counted.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ly_no_photo_msg).getVisibility());
        ImageView preview = (ImageView) a.findViewById(R.id.iv_preview);
        // The listing order is not fixed by the test, so the expected preview colour is read from
        // the first PhotoPath entry: red if it is a.jpg, blue otherwise.
        int first = a.PhotoPath.get(0).endsWith("a.jpg") ? Color.RED : Color.BLUE;
        assertNear(first, centre(preview));
        ImageView thumb = (ImageView) list.getChildAt(1);
        // Thumbnails arrive asynchronously. Each pass sleeps 10 ms of real time for background
        // work and advances the main looper 50 ms to deliver the result, giving up after 1000
        // passes (about ten seconds of real sleep).
        for (int i = 0; i < 1000 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull("thumbnail", thumb.getDrawable());
        shot(a.getWindow().getDecorView(), "mycreation");

        // Tapping the second thumbnail must switch the preview to the other file, so the expected
        // colour is whichever of red and blue was not first.
        list.getChildAt(1).performClick();
        idle();
        assertNear(first == Color.RED ? Color.BLUE : Color.RED, centre(preview));

        // The screen's own back control is expected to start the home screen.
        a.findViewById(R.id.ly_backpage).performClick();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsSharesThePreviewedFile() throws Exception {
        jpeg("a.jpg", Color.RED);
        jpeg("b.jpg", Color.BLUE);
        MyCreationActivity a = openCreations();
        ((RecyclerView) a.findViewById(R.id.rv_allphotos)).getChildAt(1).performClick();
        // PhotoPath index 1 is the tapped item, so its file Uri is what both shares below must
        // carry in EXTRA_STREAM.
        Uri tapped = Uri.fromFile(new File(a.PhotoPath.get(1)));

        // Nothing here answers the chooser intent, so startActivity throws and the catch toasts.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing answers throws, and the screen
        // is expected to catch that and show the install toast.
        a.findViewById(R.id.iv_fbshare).performClick();
        assertEquals("Installed Application First..", ShadowToast.getTextOfLatestToast());

        // On a phone the system chooser always answers; an image app takes ACTION_SEND image/*.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The chooser intent itself must resolve too, or startActivity would still throw; this
        // registers an activity answering ACTION_CHOOSER in the default category.
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        pm.addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooser, choose);
        ComponentName wa = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        pm.addActivityIfNotPresent(wa);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        pm.addIntentFilterForActivity(wa, send);
        // Clears the earlier toast so the final assertNull proves that neither share below
        // produced one.
        ShadowToast.reset();

        a.findViewById(R.id.iv_whatsappshare).performClick();
        Intent i = inner(shadowOf(a).getNextStartedActivity());
        // The targeted button pins the package, so only that app can take the share.
        assertEquals("com.whatsapp", i.getPackage());
        assertEquals(tapped, i.getParcelableExtra(Intent.EXTRA_STREAM));
        // Confirms that the wrapped intent's action and type match the filter registered above; a
        // different MIME type would leave this query empty.
        assertFalse("no app offered", app.getPackageManager().queryIntentActivities(i, 0).isEmpty());

        a.findViewById(R.id.iv_all_share).performClick();
        i = inner(shadowOf(a).getNextStartedActivity());
        // The general share button sets no package, leaving the choice of app to the chooser.
        assertNull(i.getPackage());
        assertEquals(tapped, i.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse("no app offered", app.getPackageManager().queryIntentActivities(i, 0).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCreationsDeletesUntilTheFolderIsEmpty() throws Exception {
        File fa = jpeg("a.jpg", Color.RED);
        File fb = jpeg("b.jpg", Color.BLUE);
        MyCreationActivity a = openCreations();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_allphotos);
        list.getChildAt(1).performClick();
        File tapped = new File(a.PhotoPath.get(1));

        // Delete is expected to remove the previewed file, which is the tapped one, leave the
        // other file on disk, and drop one adapter item.
        a.findViewById(R.id.iv_delete).performClick();
        idle();
        assertFalse(tapped.exists());
        assertTrue((tapped.equals(fa) ? fb : fa).exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());

        // A second delete empties the folder, and the screen then shows its no-photo message and
        // hides the bottom bar and the preview.
        a.findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(0, dir.listFiles().length);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_no_photo_msg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ly_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_preview).getVisibility());
        shot(a.getWindow().getDecorView(), "mycreation_empty");
    }

    @Test
    public void myCreationsOpensOnAFolderItCannotList() throws Exception {
        // A file in the folder's place: listFiles gives null, as for a folder the app may not read.
        assertTrue(dir.delete() && dir.createNewFile());
        // Opening must not fail on the null listing; PhotoPath stays empty and the bottom bar
        // stays hidden.
        MyCreationActivity a = openCreations();
        assertTrue(a.PhotoPath.isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.ly_bottom).getVisibility());
    }

    private ShareActivity openShare() throws Exception {
        // The share screen shows the picture in EditorState.savedFile, so that field is set before
        // the activity is built.
        EditorState.savedFile = jpeg("saved.jpg", Color.GREEN);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class)).setup().visible().get();
        idle();
        return a;
    }

    @Test
    public void shareShowsThePictureHidesTheAdAndShares() throws Exception {
        ShareActivity a = openShare();
        ImageView view = (ImageView) a.findViewById(R.id.iv_imageview);
        assertNear(Color.GREEN, loadedCentre(view));
        // With the picture loaded, the bottom ad bar is expected to stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ly_bottomadviw).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // Picasso's fade-in
        shot(a.getWindow().getDecorView(), "share");

        // Both share intents must carry the saved file's Uri, and the targeted one must also carry
        // an image MIME type so that image apps accept it.
        Uri saved = Uri.fromFile(EditorState.savedFile);
        a.findViewById(R.id.iv_fbshare).performClick();
        Intent i = inner(shadowOf(a).getNextStartedActivity());
        assertEquals("com.facebook.katana", i.getPackage());
        assertEquals(saved, i.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(i.getType(), i.getType().startsWith("image/"));
        a.findViewById(R.id.iv_all_share).performClick();
        i = inner(shadowOf(a).getNextStartedActivity());
        assertNull(i.getPackage());
        assertEquals(saved, i.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, unresolved intents throw, so the third share button is expected to fall
        // back to the install toast.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.iv_whatsappshare).performClick();
        assertEquals("Installed Application First..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHomeAndBack() throws Exception {
        ShareActivity a = openShare();
        // Both the home row and the back button are expected to start the home screen.
        a.findViewById(R.id.ly_home).performClick();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_btn_back).performClick();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The editor's picture is still in EditorState when the user comes back from the save.
        EditorState.previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // System back instead returns to the editor. The activity finishes and starts
        // EditActivity, which is built from that intent to check that it stays open with the
        // preview bitmap set above.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        EditActivity e = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        idle();
        assertFalse(e.isFinishing());
    }
}
