/*
 * Drives the photo editor end to end under Robolectric on a 360x640dp phone screen. openEditor
 * writes a 300x200 gradient PNG and serves its path through a fake media provider, then taps
 * Gallery on FirstActivity and builds EditActivity from the intent it starts. openTool and
 * finishTool open the filter or crop tool as a for-result request and replay that tool's result
 * into the paused editor, the way the system would. Editor state lives in EditorState's static
 * fields, so reset clears it before each test. Each test then checks the editor's front image, the
 * bitmap history size and the on-screen undo counter, and some steps save screenshots through
 * Screens.shot.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static com.Beldarex.SelfiePhotoEditor.Screens.shot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets PNG decoding, filtering and cropping produce real pixels, which the
 * getPixel and sameAs checks compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FilterCropTest {
    /** The gallery's MediaStore answer: the DATA column holds the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by openEditor before the provider is registered. Each query answers one row holding
         * this value, so the projection must have exactly one column, or addRow rejects the row.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Kept so finishTool can pause the editor before the tool's result arrives and resume it
     * afterwards.
     */
    ActivityController<EditActivity> editCtl;
    EditActivity edit;
    /**
     * The source picture; the editor's front image is compared with it pixel for pixel.
     */
    Bitmap picked;
    /**
     * The intent of the most recently opened tool. receiveResult matches a result to the request
     * that this intent started, so finishTool needs it.
     */
    Intent toolIntent;

    @Before
    public void reset() {
        // EditorState's bitmaps are static and outlive each test's activities, so without this the
        // history sizes asserted below would include earlier tests' steps.
        EditorState.bitmapHistory.clear();
        // Back to 0 so every test starts from the same selection, whatever order the tests run in.
        EditorState.selectedIndex = 0;
        EditorState.previewBitmap = EditorState.resultBitmap = null;
        EditorState.filteredBitmap = EditorState.croppedBitmap = null;
    }

    /** Home -> Gallery -> picked 300x200 picture -> the editor FirstActivity starts. */
    private void openEditor() throws Exception {
        // Gradient picture: red rises across x up to 254, green rises down y up to 253, and blue
        // stays at 90. No two pixels match, so any crop offset or filter shows up; at (250,40) the
        // pixel is rgb(212, 51, 90).
        picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                picked.setPixel(x, y, Color.rgb(x * 255 / 300, y * 255 / 200, 90));
        // Saved as lossless PNG, so the picture the editor decodes can equal picked exactly under
        // sameAs.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = f.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted beforehand, so the gallery tap can go straight to the pick request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.iv_gallary).performClick();
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        // Answers the pick with a media URI. The Gallery provider resolves it to the PNG's path.
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // FirstActivity's next plain start is the editor launch. Building EditActivity from that
        // intent gives it the same extras.
        editCtl = Robolectric.buildActivity(EditActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        edit = editCtl.get();
        // Runs queued main-looper work, so anything the editor posted during setup has finished
        // before the asserts.
        idle();
    }

    /** Taps an editor tool and builds the screen it starts, checking the request code. */
    private <T extends Activity> T openTool(int button, int request, Class<T> cls) {
        edit.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        // Request codes tell the tools apart: 1002 for the filter and 1001 for the crop, as the
        // tests pass them.
        assertEquals(request, started.requestCode);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        toolIntent = started.intent;
        // Robolectric records the start but does not run the activity, so the tool is built from
        // the captured intent.
        T tool = Robolectric.buildActivity(cls, toolIntent).setup().get();
        idle();
        return tool;
    }

    /** Presses a button of the tool and hands its result back the way the system does. */
    private void finishTool(Activity tool, int button) {
        tool.findViewById(button).performClick();
        // The button must finish the tool; its result code and data are read from the shadow just
        // after.
        assertTrue(tool.isFinishing());
        // The result arrives while the editor is paused and is followed by onResume, the same
        // order the system uses when it returns from another activity.
        editCtl.pause();
        shadowOf(edit).receiveResult(toolIntent, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
        editCtl.resume();
        idle();
    }

    /**
     * EditActivity.frontImage is static, so this reads the view the latest editor assigned. Its
     * drawable must be a BitmapDrawable, or the cast fails.
     */
    private Bitmap front() { return ((BitmapDrawable) EditActivity.frontImage.getDrawable()).getBitmap(); }

    private String undoCount() { return ((TextView) edit.findViewById(R.id.txt_totalEffectCount)).getText().toString(); }

    private static RecyclerView thumbnails(Filter_Activity filter) throws Exception {
        RecyclerView rv = (RecyclerView) filter.findViewById(R.id.recycler_view);
        // Polls up to 1000 times at 10 ms each, about ten seconds, until at least three rows are
        // laid out. The sleep lets work running off the main looper post its results. If no rows
        // appear, the loop simply ends and the caller's asserts fail.
        for (int i = 0; i < 1000 && rv.getChildCount() < 3; i++) {
            Thread.sleep(10);
            idle();
        }
        return rv;
    }

    /** The row of a thumbnail, scrolled into view and laid out. */
    private static View item(RecyclerView rv, int position) {
        // RecyclerView binds only rows that are on screen, so the row is scrolled into view first;
        // otherwise findViewHolderForAdapterPosition gives null and the next step throws.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView label(RecyclerView rv, int position) {
        return (TextView) item(rv, position).findViewById(R.id.filter_name);
    }

    private static void tap(RecyclerView rv, int position) {
        item(rv, position).findViewById(R.id.thumbnail).performClick();
        idle();
    }

    private static Bitmap preview(Filter_Activity filter) {
        return ((BitmapDrawable) ((ImageView) filter.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
    }

    @Test
    public void filterTapShowsItAndDoneMakesItTheFrontImageWithOneUndo() throws Exception {
        openEditor();
        // Before any edit, the front image is the picked picture decoded unchanged.
        assertTrue(front().sameAs(picked));
        Filter_Activity filter = openTool(R.id.ly_filter, 1002, Filter_Activity.class);
        // The home-as-up flag puts a back arrow in the tool's action bar.
        assertTrue((filter.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView rv = thumbnails(filter);
        assertEquals(7, rv.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 7; i++) names.add(label(rv, i).getText().toString());
        assertEquals(Arrays.asList("Normal", "Grey", "Sepia", "Warm", "Cool", "Invert", "Bright"), names);

        tap(rv, 1);
        // The Grey entry must change rgb(212, 51, 90) into a pixel whose three channels are equal.
        int p = preview(filter).getPixel(250, 40);
        assertNotEquals(picked.getPixel(250, 40), p);
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        int selected = ContextCompat.getColor(filter, R.color.filter_label_selected);
        int normal = ContextCompat.getColor(filter, R.color.filter_label_normal);
        // Only the tapped entry, index 1, carries the selected label colour. The filter name in
        // the message shows which row failed.
        for (int i = 0; i < 7; i++)
            assertEquals(names.get(i), i == 1 ? selected : normal, label(rv, i).getCurrentTextColor());
        // Scrolls back to the first row, so the screenshot shows the start of the list.
        item(rv, 0);
        shot(filter.getWindow().getDecorView(), "filter");

        // Done hands the filtered picture to the editor, which adds it as the second history entry
        // and shows 1 undo.
        finishTool(filter, R.id.ly_btn_done);
        assertEquals(p, front().getPixel(250, 40));
        assertEquals(2, EditorState.bitmapHistory.size());
        assertEquals("1", undoCount());
        shot(edit.getWindow().getDecorView(), "editor_after_filter");
        // Undo brings back the original picture and the counter drops to 0.
        edit.findViewById(R.id.iv_btn_back_Effect).performClick();
        assertTrue(front().sameAs(picked));
        assertEquals("0", undoCount());
    }

    @Test
    public void filtersDoNotStackAndNormalOrNoTapGivesThePictureBack() throws Exception {
        openEditor();
        Filter_Activity filter = openTool(R.id.ly_filter, 1002, Filter_Activity.class);
        RecyclerView rv = thumbnails(filter);
        // Before any tap the first entry, Normal, is the marked one.
        assertEquals(ContextCompat.getColor(filter, R.color.filter_label_selected), label(rv, 0).getCurrentTextColor());
        tap(rv, 1);
        // Grey and then Invert are tapped. The preview must be Invert applied to the original:
        // rgb(212, 51, 90) becomes rgb(43, 204, 165), not an inverted grey. So each filter
        // replaces the last one instead of stacking on it.
        tap(rv, 5);
        int o = picked.getPixel(250, 40), p = preview(filter).getPixel(250, 40);
        assertEquals(Color.rgb(255 - Color.red(o), 255 - Color.green(o), 255 - Color.blue(o)), p);
        // Normal gives back the untouched picture.
        tap(rv, 0);
        assertTrue(preview(filter).sameAs(picked));
        finishTool(filter, R.id.ly_btn_done);
        assertTrue(front().sameAs(picked));

        // Done with no tap at all hands back an unfiltered copy, still one more undo step.
        filter = openTool(R.id.ly_filter, 1002, Filter_Activity.class);
        finishTool(filter, R.id.ly_btn_done);
        assertTrue(front().sameAs(picked));
        // Three entries: the original, the result of Done after Normal, and the result of Done
        // with no tap.
        assertEquals(3, EditorState.bitmapHistory.size());
        assertEquals("2", undoCount());
    }

    @Test
    public void backAndCancelLeaveThePictureInFilterAndCrop() throws Exception {
        openEditor();
        Bitmap before = front();
        // Each pass uses one id on both tools, so this checks the back and cancel buttons on the
        // filter screen and on the crop screen.
        for (int button : new int[]{R.id.ly_backpage, R.id.ly_btn_cancle}) {
            Filter_Activity filter = openTool(R.id.ly_filter, 1002, Filter_Activity.class);
            RecyclerView rv = thumbnails(filter);
            tap(rv, 2);
            finishTool(filter, button);
            CropImageActivity crop = openTool(R.id.ly_crop, 1001, CropImageActivity.class);
            crop.findViewById(R.id.lysquare).performClick();
            finishTool(crop, button);
            // assertSame: leaving without Done keeps the very same bitmap object in front, not a
            // copy, and adds no history step.
            assertSame(before, front());
            assertTrue(before.sameAs(picked));
            assertEquals(1, EditorState.bitmapHistory.size());
            assertEquals("0", undoCount());
        }
    }

    @Test
    public void cropSquareThenRatioGivesCentredFramesAsFrontImage() throws Exception {
        openEditor();
        CropImageActivity crop = openTool(R.id.ly_crop, 1001, CropImageActivity.class);
        crop.findViewById(R.id.lysquare).performClick();
        shot(crop.getWindow().getDecorView(), "crop_square");
        finishTool(crop, R.id.ly_btn_done);
        Bitmap square = front();
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The 200x200 square comes from the middle of the 300-wide picture, starting at x = (300 -
        // 200) / 2 = 50.
        assertTrue(square.sameAs(Bitmap.createBitmap(picked, 50, 0, 200, 200)));
        assertEquals(2, EditorState.bitmapHistory.size());
        assertEquals("1", undoCount());

        // 16:9 on the 200x200 square: 200x112, centred (top 44); the done icon does the same.
        crop = openTool(R.id.ly_crop, 1001, CropImageActivity.class);
        // The height is 200 * 9 / 16 = 112.5, cut to 112, and the top is (200 - 112) / 2 = 44.
        crop.findViewById(R.id.ly169).performClick();
        finishTool(crop, R.id.imgdone);
        assertTrue(front().sameAs(Bitmap.createBitmap(square, 0, 44, 200, 112)));
        assertEquals(3, EditorState.bitmapHistory.size());
        assertEquals("2", undoCount());

        // Free and fit keep the whole picture; 9:16 is a centred portrait frame.
        crop = openTool(R.id.ly_crop, 1001, CropImageActivity.class);
        crop.findViewById(R.id.ly916).performClick();
        // 9:16 is chosen and then replaced by fit before Done, so the 200x112 picture comes back
        // at its full size.
        crop.findViewById(R.id.lyfit).performClick();
        finishTool(crop, R.id.ly_btn_done);
        assertEquals(200, front().getWidth());
        assertEquals(112, front().getHeight());
    }
}
