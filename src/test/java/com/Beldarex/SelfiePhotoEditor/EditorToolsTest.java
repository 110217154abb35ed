/*
 * Checks the editor's tool screens (rotate, flip, RGB, background and frame) and its undo and redo
 * history. The test photo is 40x20 with red, green, blue and yellow quadrants, so any rotation or
 * flip can be read from four pixels. setUp resets the static EditorState and opens EditActivity
 * with that photo as its preview. openTool taps a tool button, checks the request code and target
 * class, and builds the child from the same intent. close taps the child's button and feeds its
 * result back into the editor between a pause and a resume, while gesture builds raw MotionEvents
 * so that dragging and pinching can be checked with exact numbers.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.*;
import java.util.ArrayList;
import java.util.List;

import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditorToolsTest {
    /**
     * HALF is the colour the RGB test expects from full red with the red bar at 50; OK and NO name
     * the two result codes a tool returns.
     */
    static final int R_ = Color.RED, G = Color.GREEN, B = Color.BLUE, Y = Color.YELLOW, HALF = Color.rgb(128, 0, 0),
            OK = Activity.RESULT_OK, NO = Activity.RESULT_CANCELED;
    ActivityController<EditActivity> ec;
    EditActivity edit;
    Bitmap photo;
    /**
     * The intent of the last startActivityForResult seen by openTool. close hands the result back
     * against this intent, so each close must follow its matching openTool.
     */
    ShadowActivity.IntentForResult started;
    /**
     * The child built by the latest openTool, for tests that open and close within one expression.
     */
    Activity lastChild;

    @Before
    public void setUp() {
        // EditorState's fields are static and outlive a single test, so all four are zeroed and
        // the history is emptied before the editor is built.
        EditorState.backgroundColor = EditorState.backgroundMode = EditorState.blurLocked = EditorState.selectedIndex = 0;
        EditorState.bitmapHistory.clear();
        // 40x20, quadrants red | green over blue | yellow
        photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // x < 20 picks the left half and y < 10 the top half, so pixel (10,5) is red and (30,15)
        // is yellow.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++)
            photo.setPixel(x, y, y < 10 ? (x < 20 ? R_ : G) : (x < 20 ? B : Y));
        EditorState.previewBitmap = photo;
        // The editor takes EditorState.previewBitmap as its starting picture, so that field has to
        // be set first.
        ec = Robolectric.buildActivity(EditActivity.class).setup();
        edit = ec.get();
        idle();
    }


    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    /**
     * Reads the bitmap of an ImageView's BitmapDrawable, so tests can compare instances or pixels.
     */
    static Bitmap shown(Activity a, int id) { return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap(); }

    /**
     * Checks the size, then samples the centre of each quadrant in the order top-left, top-right,
     * bottom-left, bottom-right; for 40x20 these are (10,5), (30,5), (10,15) and (30,15).
     */
    static void assertQuads(Bitmap b, int w, int h, int... q) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        assertArrayEquals(q, new int[]{b.getPixel(w / 4, h / 4), b.getPixel(3 * w / 4, h / 4), b.getPixel(w / 4, 3 * h / 4), b.getPixel(3 * w / 4, 3 * h / 4)});
    }

    Bitmap front() { return shown(edit, R.id.iv_frontview); }

    /**
     * The two text views show the undo and redo counts; joining them gives one readable failure
     * message such as "1/0".
     */
    void assertCounters(String undo, String redo) {
        TextView u = (TextView) edit.findViewById(R.id.txt_totalEffectCount), r = (TextView) edit.findViewById(R.id.txt_totalnextCount);
        assertEquals(undo + "/" + redo, u.getText() + "/" + r.getText());
    }

    Activity openTool(int button, int request, Class<? extends Activity> cls) {
        click(edit, button);
        // The request code tells the editor which tool answered, and each test passes the code it
        // expects for the button.
        started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        lastChild = Robolectric.buildActivity(cls, started.intent).setup().get();
        idle();
        return lastChild;
    }

    /** Clicks the child's button, then hands its result back to the editor as the program does. */
    int close(Activity child, int button) {
        click(child, button);
        assertTrue(child.isFinishing());
        int code = shadowOf(child).getResultCode();
        // The result is delivered while the editor is paused and is followed by onResume, as when
        // a real child finishes, so anything the editor does on resume sees the new result.
        ec.pause();
        shadowOf(edit).receiveResult(started.intent, code, shadowOf(child).getResultIntent());
        ec.resume();
        idle();
        return code;
    }

    @Test
    public void rotateDoneThenUndoAndRedo() {
        Activity rot = openTool(R.id.ly_rotate, 1004, RotateActivity.class);
        // Each row gives the button, the expected width and height, and the four quadrant colours.
        // The steps act on the picture rotated so far: rotate90 turns red|green over blue|yellow
        // into a 20x40 blue|red over yellow|green, and rotate180 then gives green|yellow over
        // red|blue.
        int[][] steps = {{R.id.rotate90, 20, 40, B, R_, Y, G}, {R.id.rotate180, 20, 40, G, Y, R_, B},
                {R.id.rotateAnti180, 20, 40, B, R_, Y, G}, {R.id.rotateAnti90, 40, 20, R_, G, B, Y},
                {R.id.rotate180, 40, 20, Y, B, G, R_}};
        for (int[] s : steps) {
            click(rot, s[0]);
            assertQuads(shown(rot, R.id.rotateImageView), s[1], s[2], s[3], s[4], s[5], s[6]);
        }
        assertEquals(OK, close(rot, R.id.ly_btn_done));
        // After Done the editor shows the last rotated picture, and history holds the original
        // plus that picture, so the undo count is 1.
        assertQuads(front(), 40, 20, Y, B, G, R_);
        assertEquals(2, EditorState.bitmapHistory.size());
        assertCounters("1", "0");
        // Undo shows the original instance itself and moves one step to redo; a second undo at the
        // start of history changes nothing.
        click(edit, R.id.iv_btn_back_Effect);
        assertSame(photo, front());
        assertCounters("0", "1");
        click(edit, R.id.iv_btn_back_Effect);
        assertCounters("0", "1");
        // Redo brings back the exact bitmap stored in history.
        click(edit, R.id.iv_btn_next_Effect);
        assertSame(EditorState.bitmapHistory.get(1), front());
        assertCounters("1", "0");
    }

    @Test
    public void flipHorizontalAndVerticalDone() {
        Activity flip = openTool(R.id.ly_flip, 1005, FlipImageActivity.class);
        // A horizontal flip swaps left and right, so red|green over blue|yellow becomes green|red
        // over yellow|blue; the vertical flip then swaps the rows, giving yellow|blue over
        // green|red.
        click(flip, R.id.flipHorizontal);
        assertQuads(shown(flip, R.id.flipImageView), 40, 20, G, R_, Y, B);
        click(flip, R.id.flipVertical);
        assertEquals(OK, close(flip, R.id.ly_btn_done));
        assertQuads(front(), 40, 20, Y, B, G, R_);
        assertSame(EditorState.bitmapHistory.get(1), front());
        assertCounters("1", "0");
    }

    @Test
    public void rgbScalesChannelsAndDone() {
        Activity rgb = openTool(R.id.ly_rgb, 1006, BasicImageDemoActivity.class);
        ((SeekBar) rgb.findViewById(R.id.redSeekBar)).setProgress(50);
        ((SeekBar) rgb.findViewById(R.id.greenSeekBar)).setProgress(0);
        // Red at 50 turns red 255 into 128 (HALF), and green at 0 removes green. Green therefore
        // becomes black and yellow (255,255,0) becomes HALF, while blue is left unchanged.
        assertQuads(shown(rgb, R.id.basicImageView), 40, 20, HALF, Color.BLACK, B, HALF);
        assertEquals(OK, close(rgb, R.id.ly_btn_done));
        // The editor shows the bitmap the RGB tool left in EditorState.rgbBitmap, not a copy.
        assertSame(EditorState.rgbBitmap, front());
        assertQuads(front(), 40, 20, HALF, Color.BLACK, B, HALF);
        assertEquals(2, EditorState.bitmapHistory.size());
        assertCounters("1", "0");
    }

    @Test
    public void backAndCancelLeaveThePicture() {
        // Rotate, flip and RGB are each changed and then left by cancel or back. Each returns
        // RESULT_CANCELED, and the editor keeps the same photo instance with no history entry
        // added.
        click(openTool(R.id.ly_rotate, 1004, RotateActivity.class), R.id.rotate90);
        assertEquals(NO, close(lastChild, R.id.ly_btn_cancle));
        click(openTool(R.id.ly_flip, 1005, FlipImageActivity.class), R.id.flipVertical);
        assertEquals(NO, close(lastChild, R.id.ly_backpage));
        ((SeekBar) openTool(R.id.ly_rgb, 1006, BasicImageDemoActivity.class).findViewById(R.id.redSeekBar)).setProgress(0);
        assertEquals(NO, close(lastChild, R.id.ly_btn_cancle));
        assertSame(photo, front());
        assertEquals(1, EditorState.bitmapHistory.size());
        assertCounters("0", "0");
    }

    BlurActivity openBackground() throws Exception {
        BlurActivity blur = (BlurActivity) openTool(R.id.ly_blur, 1003, BlurActivity.class);
        // The loop waits until ly_pattern has a click listener, which the test takes as the sign
        // that the tool's lists have loaded. Each pass sleeps 10 ms and idles, up to 1000 passes.
        for (int i = 0; i < 1000 && !blur.findViewById(R.id.ly_pattern).hasOnClickListeners(); i++) {
            Thread.sleep(10);
            idle();
        }
        return blur;
    }

    static View item(Activity a, int list, int pos) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list must already be visible when this is called.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void backgroundColourThenPatternComeBackBehindThePhoto() throws Exception {
        BlurActivity blur = openBackground();
        click(blur, R.id.ly_color);
        item(blur, R.id.colorPrimary, 3).performClick();
        // Item 3 of the colour list is expected to give this colour.
        int colour = Color.parseColor("#E53935");
        assertEquals(colour, ((ColorDrawable) blur.findViewById(R.id.backImageview).getBackground()).getColor());
        // A gallery pick that is cancelled leaves the colour chosen.
        click(blur, R.id.ly_galary);
        shadowOf(blur).receiveResult(shadowOf(blur).getNextStartedActivityForResult().intent, NO, null);
        assertEquals(OK, close(blur, R.id.ly_btn_done));
        // A colour background is applied as the back view's background colour with no bitmap, and
        // the front photo stays unchanged.
        assertNull(shown(edit, R.id.iv_backview));
        assertEquals(colour, ((ColorDrawable) edit.findViewById(R.id.iv_backview).getBackground()).getColor());
        assertSame(photo, front());

        blur = openBackground();
        // Reopening the tool starts from the colour chosen last time.
        assertEquals(colour, ((ColorDrawable) blur.findViewById(R.id.backImageview).getBackground()).getColor());
        click(blur, R.id.ly_pattern);
        item(blur, R.id.listpattern, 1).performClick();
        // The expected pattern is decoded from the same asset that the list's second item points
        // to. sameAs compares pixels, because the tool decodes its own copy.
        Bitmap pattern = BitmapFactory.decodeStream(blur.getAssets().open(blur.patternItems.get(1).assetPath));
        assertTrue(pattern.sameAs(shown(blur, R.id.backImageview)));
        assertEquals(OK, close(blur, R.id.ly_btn_done));
        assertTrue(pattern.sameAs(shown(edit, R.id.iv_backview)));
        assertSame(photo, front());
    }

    @Test
    public void toolsTappedBeforeTheirListsLoadOpenOnceLoaded() {
        // Every AsyncTask run goes into this list instead of executing, so both screens are built
        // with their lists still unloaded.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        EditActivity e = Robolectric.buildActivity(EditActivity.class).setup().get();
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        // Taps made before loading are expected to do nothing: no dialog opens and neither panel
        // is shown.
        click(e, R.id.ly_text);
        click(e, R.id.ly_emojiSticker);
        click(blur, R.id.ly_color);
        click(blur, R.id.ly_pattern);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, blur.findViewById(R.id.ly_backColor).getVisibility());
        assertEquals(View.GONE, blur.findViewById(R.id.ly_backpattern).getVisibility());
        // Running the held tasks and idling delivers their results, after which the same taps open
        // the text dialog and show both panels.
        for (Runnable r : held) r.run();
        idle();
        click(e, R.id.ly_text);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(blur, R.id.ly_color);
        assertEquals(View.VISIBLE, blur.findViewById(R.id.ly_backColor).getVisibility());
        click(blur, R.id.ly_pattern);
        assertEquals(View.VISIBLE, blur.findViewById(R.id.ly_backpattern).getVisibility());
    }

    /** The phone's MediaStore decodes the picked picture; Robolectric's gives a blank 100x100. */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // Decodes whatever the content resolver opens for the Uri, so a file Uri written by
            // the test comes back as that picture.
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = PhoneMedia.class)
    public void backgroundGalleryBlurAndOriginal() throws Exception {
        BlurActivity blur = openBackground();
        click(blur, R.id.ly_galary);
        ShadowActivity.IntentForResult pick = shadowOf(blur).getNextStartedActivityForResult();
        // The gallery pick uses request code 101, and a cancelled pick must leave the tool showing
        // the same background bitmap as the editor.
        assertEquals(101, pick.requestCode);
        shadowOf(blur).receiveResult(pick.intent, NO, null);
        assertSame(shown(edit, R.id.iv_backview), shown(blur, R.id.backImageview));
        Bitmap picked = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        File file = new File(blur.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering OK with the file's Uri makes the tool show the 30x30 magenta picture.
        shadowOf(blur).receiveResult(pick.intent, OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picked.sameAs(shown(blur, R.id.backImageview)));

        // Blur opens the slider. A drag from x=10 to the middle of the bar is expected to replace
        // the background with a new bitmap of the same width.
        click(blur, R.id.ly_blur);
        View seek = blur.findViewById(R.id.blurseekbar);
        assertEquals(View.VISIBLE, ((View) seek.getParent()).getVisibility());
        Bitmap before = shown(blur, R.id.backImageview);
        float y = seek.getHeight() / 2f;
        gesture(seek, 10, y, seek.getWidth() / 2f, y);
        assertNotSame(before, shown(blur, R.id.backImageview));
        assertEquals(30, shown(blur, R.id.backImageview).getWidth());

        // Original brings back the editor's photo instance itself, and Done carries it to the
        // editor's back view.
        click(blur, R.id.ly_blur_orignl);
        assertSame(photo, shown(blur, R.id.backImageview));
        assertEquals(OK, close(blur, R.id.ly_btn_done));
        assertSame(photo, shown(edit, R.id.iv_backview));
    }

    @Test
    public void frameListLaysAFrameOverThePhoto() throws Exception {
        click(edit, R.id.ly_frame);
        // Frame thumbnails load asynchronously, so the loop below waits for the drawable of item
        // 1.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.framegridlayout).getVisibility());
        ImageView thumb = (ImageView) item(edit, R.id.rcy_listframe, 1);
        for (int i = 0; i < 1000 && thumb.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(thumb.getDrawable());
        thumb.performClick();
        // The test expects list position 1 to hold the second file of the frame asset folder, in
        // the order AssetManager.list returns.
        Bitmap frame = BitmapFactory.decodeStream(edit.getAssets().open("frame/" + edit.getAssets().list("frame")[1]));
        assertTrue(frame.sameAs(shown(edit, R.id.iv_frameview)));
    }

    @Test
    public void oneFingerMovesTwoFingersZoom() {
        View f = edit.findViewById(R.id.iv_frontview), canvas = edit.findViewById(R.id.fly_imageview);
        // One finger moving from (100,100) to (160,130) moves the photo by exactly the finger's
        // offset, 60 and 30.
        gesture(canvas, 100, 100, 160, 130);
        assertEquals(60f, f.getTranslationX(), 0.01f);
        assertEquals(30f, f.getTranslationY(), 0.01f);
        // Two fingers 100 px apart spread to 200 px apart, so the scale doubles to 2.
        gesture(canvas, 100, 300, 200, 300, 50, 300, 250, 300);
        assertEquals(2f, f.getScaleX(), 0.01f);
        // After the zoom the photo still follows the finger, and a second pinch builds on the first.
        gesture(canvas, 100, 100, 110, 100);
        // A 10 px drag adds 10 to the earlier 60, so the drag is not divided by the zoom.
        assertEquals(70f, f.getTranslationX(), 0.01f);
        // Spreading from 100 to 150 px multiplies the current 2 by 1.5, giving 3.
        gesture(canvas, 100, 300, 200, 300, 75, 300, 225, 300);
        assertEquals(3f, f.getScaleX(), 0.01f);
    }

    /** Points of one finger (x0,y0, x1,y1) or of two (a0,b0,c0,d0, a1,b1,c1,d1), start then end. */
    static void gesture(View v, float... p) {
        // Puts pointer index 1 into the action bits, so the pointer-down and pointer-up events
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Each step gives the action, the offset into p of the first finger's point, and the
        // pointer count. With two fingers the second finger's point sits two floats after the
        // first, and the second finger lifts before the first, both at their end points.
        int[][] steps = p.length == 4 ? new int[][]{{MotionEvent.ACTION_DOWN, 0, 1}, {MotionEvent.ACTION_MOVE, 2, 1}, {MotionEvent.ACTION_UP, 2, 1}}
                : new int[][]{{MotionEvent.ACTION_DOWN, 0, 1}, {MotionEvent.ACTION_POINTER_DOWN | second, 0, 2},
                {MotionEvent.ACTION_MOVE, 4, 2}, {MotionEvent.ACTION_POINTER_UP | second, 4, 2}, {MotionEvent.ACTION_UP, 4, 1}};
        for (int[] s : steps) {
            MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[s[2]];
            MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[s[2]];
            for (int i = 0; i < s[2]; i++) {
                pp[i] = new MotionEvent.PointerProperties();
                // Pointer ids equal their indices, so the same finger keeps the same id across
                // events.
                pp[i].id = i;
                pc[i] = new MotionEvent.PointerCoords();
                pc[i].x = p[s[1] + 2 * i];
                pc[i].y = p[s[1] + 2 * i + 1];
            }
            // The arguments after the coordinates are meta state 0, button state 0, x and y
            // precision 1, then device id, edge flags, source and flags all 0.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, s[0], s[2], pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void undoneStepStaysUndoneAcrossABackgroundChange() throws Exception {
        // The rotation is applied and then undone, leaving one step to redo.
        Activity rot = openTool(R.id.ly_rotate, 1004, RotateActivity.class);
        click(rot, R.id.rotate90);
        close(rot, R.id.ly_btn_done);
        click(edit, R.id.iv_btn_back_Effect);
        for (int i = 0; i < 2; i++) {
            BlurActivity blur = openBackground();
            // The background tool is expected to work on the picture currently shown, which is the
            // original, not the undone rotation.
            assertSame(photo, shown(blur, R.id.frontImageview));
            click(blur, R.id.ly_color);
            item(blur, R.id.colorPrimary, 0).performClick();
            close(blur, R.id.ly_btn_done);
            // On both passes, a background change keeps the undone state: the front stays the
            // original and the redo count stays 1.
            assertSame(photo, front());
            assertCounters("0", "1");
        }
        // Redo still restores the rotation stored at history index 1.
        click(edit, R.id.iv_btn_next_Effect);
        assertSame(EditorState.bitmapHistory.get(1), front());
    }
}
