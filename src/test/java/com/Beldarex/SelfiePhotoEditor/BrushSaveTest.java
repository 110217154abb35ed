/*
 * Robolectric tests that drive EditActivity through its magic brush panel, framing and saving, the
 * Share screen it opens, and its back-button sequence. EditorState's static fields carry the
 * picture between tests, so they are reset before each run. ShadowScanner replaces the media
 * scanner and holds its answers until a test releases them. That lets a test check what happens
 * before and after a scan completes. Each helper follows its action with idle() before any
 * assertion reads the screen.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Beldarex.brusheffect.OverlayBrushView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.Beldarex.SelfiePhotoEditor.Screens.draw;
import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static com.Beldarex.SelfiePhotoEditor.Screens.loadedCentre;
import static com.Beldarex.SelfiePhotoEditor.Screens.shot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap and Canvas draw real pixels, so the colour checks are meaningful.
 * The qualifiers give a 360 x 640 dp screen at xxhdpi (3x), which is 1080 x 1920 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = BrushSaveTest.ShadowScanner.class)
public class BrushSaveTest {
    /**
     * The plain dark grey of the starting picture, so any other colour found in the output came
     * from an edit.
     */
    static final int PHOTO = 0xFF202020;
    static final int RED = 0xFFE53935; // brush b1 and frame1

    /** The phone's media scanner: answers a scan only when the test lets it, as late as it likes. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        /**
         * Completion callbacks held back until a test runs them; reset() empties the list.
         */
        static final List<Runnable> pending = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Queues the answer instead of calling it and reports only the first path.
            pending.add(() -> callback.onScanCompleted(paths[0], null));
        }
    }

    @Before
    public void reset() {
        ShadowScanner.pending.clear();
        EditorState.bitmapHistory.clear();
        EditorState.savedFile = null;
        EditorState.selectedIndex = 0;
        EditorState.previewBitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        EditorState.previewBitmap.eraseColor(PHOTO);
    }

    @Test
    public void magicBrushStampsDeletesAndStopsAfterDone() throws Exception {
        EditActivity a = start();
        click(a, R.id.ly_magicBrush);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_listMagicBrush).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ly_bottombar).getVisibility());
        ImageView thumb = choose(a, R.id.rcy_list_magic_brush, 0);
        // Polls for up to about ten seconds (1000 x 10 ms) until the first brush thumbnail has
        // been loaded.
        for (int i = 0; i < 1000 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(thumb.getDrawable()); // the brush/b1.png thumbnail
        OverlayBrushView brush = (OverlayBrushView) a.findViewById(R.id.brush_pen_view);
        // The brush view's drawable bitmap is the ink layer, and inked() counts its painted
        // pixels.
        Bitmap ink = ((BitmapDrawable) brush.getDrawable()).getBitmap();
        View canvas = a.findViewById(R.id.fly_imageview);

        // Nothing is painted at the quarter point before the stroke, and more than 500 pixels are
        // painted after it.
        assertEquals(0, inked(ink, .25f, .25f));
        stroke(canvas, .25f, .25f);
        assertTrue(inked(ink, .25f, .25f) > 500);
        shot(a.getWindow().getDecorView(), "brush");

        // Delete wipes the whole layer, not just the last stroke.
        click(a, R.id.ly_brushDelete);
        assertEquals(0, inked(ink, .25f, .25f));

        stroke(canvas, .5f, .5f);
        int[] at = new int[2];
        canvas.getLocationOnScreen(at);
        // The canvas centre on screen before Done, used to show that Done neither moves nor
        // resizes the canvas.
        int y = at[1] + canvas.getHeight() / 2, x = at[0] + canvas.getWidth() / 2;
        click(a, R.id.ly_brushDone);
        // The stroke stays where the finger drew it: the canvas keeps its place and size.
        canvas.getLocationOnScreen(at);
        assertEquals(y, at[1] + canvas.getHeight() / 2);
        assertNear(RED, draw(a.getWindow().getDecorView()).getPixel(x, y));
        assertEquals(View.GONE, a.findViewById(R.id.ly_listMagicBrush).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_bottombar).getVisibility());
        // After Done, strokes no longer ink: the centre stamp stays, and the three-quarter point
        // stays empty.
        stroke(canvas, .75f, .75f);
        assertTrue(inked(ink, .5f, .5f) > 500);
        assertEquals(0, inked(ink, .75f, .75f));

        // Reopening the panel and picking item 5 makes strokes ink again, in that brush's blue.
        click(a, R.id.ly_magicBrush);
        choose(a, R.id.rcy_list_magic_brush, 5);
        stroke(canvas, .75f, .75f);
        assertNear(0xFF1E88E5, ink.getPixel(3 * ink.getWidth() / 4, 3 * ink.getHeight() / 4)); // b6
    }

    @Test
    public void saveWritesFramedBrushedJpegThenShareShowsEachNewPicture() throws Exception {
        // Without a mounted external store there is nowhere to write the JPEG.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditActivity a = start();
        click(a, R.id.ly_frame);
        choose(a, R.id.rcy_listframe, 0);
        click(a, R.id.ly_magicBrush);
        choose(a, R.id.rcy_list_magic_brush, 0);
        View canvas = a.findViewById(R.id.fly_imageview);
        stroke(canvas, .5f, .5f);
        click(a, R.id.ly_brushDone);
        // The saved JPEG must have exactly the canvas's pixel size.
        int w = canvas.getWidth(), h = canvas.getHeight();

        click(a, R.id.ly_btn_save);
        // Saving finishes the editor, so the loop waits for that for up to about ten seconds.
        for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(a.isFinishing());
        File saved = EditorState.savedFile; // before the scanner answers
        assertNotNull(saved);
        // EditorState keeps the external folder of the first test in this class loader, while
        // Robolectric gives each test a new one: a phone keeps one.
        assertEquals(new File(EditorState.cameraDirPath), saved.getParentFile());
        assertEquals("Selfie_Camera", saved.getParentFile().getName());
        // Selfie_Camera sits directly in the external storage folder.
        assertEquals(Environment.getExternalStorageDirectory().getName(),
                saved.getParentFile().getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(w, jpeg.getWidth());
        assertEquals(h, jpeg.getHeight());
        assertNear(RED, jpeg.getPixel(w / 2, h / 2));   // brush stamp
        assertNear(RED, jpeg.getPixel(10, h / 3));      // frame border
        assertNear(PHOTO, jpeg.getPixel(w / 4, h / 3)); // photo
        // The Share screen opened by the save shows the red stamp at its centre.
        assertNear(RED, shareShows(a));
        // Releases the held scan. The success toast only appears after that, and savedFile stays
        // the same.
        ShadowScanner.pending.remove(0).run();
        idle();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, EditorState.savedFile);

        // A second save, of a blue picture, with the scanner still silent.
        EditorState.bitmapHistory.clear();
        EditorState.previewBitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        EditorState.previewBitmap.eraseColor(Color.BLUE);
        // A second save, now of a blue picture. It must write a new file, and Share must show that
        // picture rather than the first.
        a = start();
        click(a, R.id.ly_btn_save);
        for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotEquals(saved, EditorState.savedFile);
        assertNear(Color.BLUE, shareShows(a));
    }

    /** The centre of the picture on the Share screen that the editor started. */
    private int shareShows(EditActivity a) throws Exception {
        // The Share screen is built from the exact intent the editor started, so it receives
        // whatever the editor passed.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().visible().get();
        return loadedCentre((ImageView) share.findViewById(R.id.iv_imageview));
    }

    @Test
    public void backClosesFrameListThenBrushPanelThenAsksToExit() throws Exception {
        EditActivity a = start();
        click(a, R.id.ly_frame);
        assertEquals(View.VISIBLE, a.findViewById(R.id.framegridlayout).getVisibility());
        // The first back press only closes the frame list.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.framegridlayout).getVisibility());
        click(a, R.id.ly_magicBrush);
        choose(a, R.id.rcy_list_magic_brush, 0);
        // The next back press closes the brush panel and brings the bottom bar back.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.ly_listMagicBrush).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_bottombar).getVisibility());
        OverlayBrushView brush = (OverlayBrushView) a.findViewById(R.id.brush_pen_view);
        View canvas = a.findViewById(R.id.fly_imageview);
        stroke(canvas, .5f, .5f);
        // A stroke after closing paints nothing, because the brush view no longer has an ink
        // bitmap.
        assertNull(((BitmapDrawable) brush.getDrawable()).getBitmap()); // nothing drawn, canvas dropped

        // With the panels closed, back asks before leaving. Cancel keeps the editor open and
        // starts nothing.
        a.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shot(dialog.getWindow().getDecorView(), "exit_dialog");
        dialog.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // OK returns to FirstActivity, empties the history and finishes the editor.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();
        idle();
        assertEquals(FirstActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EditorState.bitmapHistory.isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWithNoFolderToWriteInSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deletes the Selfie_Camera folder and its files, then puts a plain file at its path so
        // the save cannot create the folder.
        File folder = new File(EditorState.cameraDirPath);
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder should be
        try {
            EditActivity a = start();
            click(a, R.id.ly_btn_save);
            for (int i = 0; i < 1000 && !a.isFinishing(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
            // A failed save leaves savedFile null.
            assertNull(EditorState.savedFile);
        } finally {
            // Removes the blocking file, because the folder path is shared with later tests.
            folder.delete();
        }
    }

    private EditActivity start() {
        // setup() takes the activity through create, start and resume, and idle() lets its posted
        // work run.
        EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return a;
    }

    private void click(EditActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private ImageView choose(EditActivity a, int listId, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        // Idles before the lookup so the list has laid out its items; findViewByPosition returns
        // null for items not laid out.
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        item.performClick();
        idle();
        // Each list item is itself the thumbnail ImageView.
        return (ImageView) item;
    }

    /** DOWN, a few MOVEs about the point (fractions of the canvas), UP: a finger on the picture. */
    private void stroke(View canvas, float fx, float fy) throws Exception {
        float x = fx * canvas.getWidth(), y = fy * canvas.getHeight();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share the down time t and move 1 px and 1 ms each step, so the MOVEs
            // really move. Coordinates are in the canvas's own space because the events are
            // dispatched straight to it.
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], x + i, y + i, 0);
            canvas.dispatchTouchEvent(e);
            e.recycle();
            Thread.sleep(2);
        }
        idle();
    }

    /** Non-transparent pixels of the brush bitmap (drawn fitXY) around the fraction (fx, fy). */
    private int inked(Bitmap ink, float fx, float fy) {
        // Counts a 120 x 120 px window (r = 60, 14400 pixels) centred on the point. The point must
        // be at least 60 px inside the bitmap, or getPixels throws.
        int cx = (int) (fx * ink.getWidth()), cy = (int) (fy * ink.getHeight());
        int r = 60, n = 0;
        int[] px = new int[4 * r * r];
        ink.getPixels(px, 0, 2 * r, cx - r, cy - r, 2 * r, 2 * r);
        for (int p : px) {
            if (Color.alpha(p) != 0) n++;
        }
        return n;
    }

    private void assertNear(int want, int got) {
        // Sums the absolute red, green and blue differences and ignores alpha. For example,
        // 0xFFE53935 against 0xFFE03A30 gives 5 + 1 + 5 = 11, which passes the limit of 30 and
        // allows for JPEG and filtering shifts.
        int d = Math.abs(Color.red(want) - Color.red(got)) + Math.abs(Color.green(want) - Color.green(got))
                + Math.abs(Color.blue(want) - Color.blue(got));
        assertTrue(String.format("want %08x got %08x", want, got), d < 30);
    }
}
