/*
 * Drives EditActivity under Robolectric with native graphics on a 360×640 dp xxhdpi screen,
 * checking the emoji and text sticker dialogs, touch gestures on placed stickers, sticker cloning
 * and saving. Each test starts from setUp, which resets the static EditorState and builds a fresh
 * activity. Stickers are reached through the canvas view's private stage field. They are checked
 * by rendering the canvas to a bitmap and sampling pixels at sticker points mapped through each
 * sticker's matrix. Touches go through drag, and each step that posts work is followed by idle, so
 * its effects are in place before the next assertion.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Dialog;
import android.graphics.*;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.Beldarex.Sticker.view.StickerCanvasView;
import com.Beldarex.Sticker.view.StickerView;
import com.Beldarex.Sticker.view2.EditableSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.IntPredicate;

import static com.Beldarex.SelfiePhotoEditor.Screens.draw;
import static com.Beldarex.SelfiePhotoEditor.Screens.idle;
import static com.Beldarex.SelfiePhotoEditor.Screens.shot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StickerTest {
    private EditActivity activity;
    /**
     * The sticker canvas view, whose onTouchEvent and getCurRemoveSticker are probed directly as
     * well as through its parent.
     */
    private StickerCanvasView canvasView;

    @Before
    public void setUp() throws Exception {
        // EditorState fields are static and outlive each test, so they are reset before the
        // activity is built; previewBitmap is set to a fresh 300×400 image first.
        EditorState.bitmapHistory.clear();
        EditorState.savedBitmap = null;
        EditorState.previewBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        canvasView = (StickerCanvasView) activity.findViewById(R.id.img_sticker_edit);
        // The tests click both toolbar buttons next, so setUp polls until both have click
        // listeners.
        poll(() -> activity.findViewById(R.id.ly_emojiSticker).hasOnClickListeners()
                && activity.findViewById(R.id.ly_text).hasOnClickListeners());
    }

    @Test
    public void stickerDialogAddsEachTickedEmoji() throws Exception {
        activity.findViewById(R.id.ly_emojiSticker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ryemoj1).performClick();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        layout(list);
        // Set 1 must hold exactly three emojis; the loop ticks only positions 0 and 1, leaving
        // position 2 unticked.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            item.findViewById(R.id.imageview).performClick();
            assertEquals(View.VISIBLE, item.findViewById(R.id.img_emmark).getVisibility());
        }
        // Waits until the third item's image is loaded, so the screenshot shows the full list.
        poll(() -> ((ImageView) list.getChildAt(2).findViewById(R.id.imageview)).getDrawable() != null);
        shot(dialog.getWindow().getDecorView(), "sticker_dialog");
        dialog.findViewById(R.id.ryemoj6).performClick();
        layout(list);
        // A tick in a second set adds to the two from set 1, so Done must give three stickers in
        // total.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        dialog.findViewById(R.id.rydone).performClick();
        idle();
        assertFalse(dialog.isShowing());
        List<EditableSticker> items = stage().getItems();
        assertEquals(3, items.size());
        // The third, last-added sticker must be drawn with the emoji6/1 picture: the rendered
        // pixel at its mapped centre is compared with the asset's own centre pixel.
        assertEquals(assetColour("emoji6/1.png"), pixel(render(), centre(items.get(2)), 0));
        shot(activity.getWindow().getDecorView(), "editor_stickers");

        // Opened again, neither set shows a tick and Done adds nothing.
        activity.findViewById(R.id.ly_emojiSticker).performClick();
        dialog = ShadowDialog.getLatestDialog();
        for (int set : new int[]{R.id.ryemoj1, R.id.ryemoj6}) {
            dialog.findViewById(set).performClick();
            RecyclerView again = (RecyclerView) dialog.findViewById(R.id.recycler_view);
            layout(again);
            for (int i = 0; i < again.getChildCount(); i++) {
                assertNotEquals(View.VISIBLE, again.getChildAt(i).findViewById(R.id.img_emmark).getVisibility());
            }
        }
        dialog.findViewById(R.id.rydone).performClick();
        idle();
        assertEquals(3, stage().getItemCount());
    }

    @Test
    public void textDialogAddsStyledTextAndSkipsBlankText() throws Exception {
        Dialog dialog = openText("Hi");
        dialog.findViewById(R.id.ryfontstyle).performClick();
        EditText editor = (EditText) dialog.findViewById(R.id.txtFont);
        Typeface before = editor.getTypeface();
        // Font position 1 must replace the typeface object, not keep the first one.
        pick(dialog, R.id.gvfontlist, 1);
        assertNotSame(before, editor.getTypeface());
        dialog.findViewById(R.id.rytextbackground).performClick();
        // A background style puts a shader on the text paint, and the plain colour picked next
        // must remove it again.
        pick(dialog, R.id.gvfontcolorstylelist, 0);
        assertNotNull(editor.getPaint().getShader());
        dialog.findViewById(R.id.ryfontcolor).performClick();
        pick(dialog, R.id.gvcolorlist, 0);
        assertNull(editor.getPaint().getShader());
        assertEquals(Color.parseColor("#B71C1C"), editor.getCurrentTextColor());
        shot(dialog.getWindow().getDecorView(), "text_dialog");
        dialog.findViewById(R.id.rydone).performClick();
        idle();
        assertEquals(1, stage().getItemCount());
        Bitmap text = render();
        // At least one pixel of the rendered text sticker must be fully opaque.
        assertEquals(255, maxAlpha(text));
        // More than 100 opaque pixels must be clearly red, with red above twice the green,
        // matching the #B71C1C colour.
        assertTrue(count(text, p -> Color.alpha(p) > 128 && Color.red(p) > 2 * Color.green(p)) > 100);
        // No opaque pixel may be greener than red, so no caret may be drawn into the sticker.
        assertEquals("caret pixels", 0L, count(text, p -> Color.alpha(p) > 128 && Color.green(p) > Color.red(p)));

        // Text of spaces only must add no sticker, so the count stays at one.
        dialog = openText("   ");
        dialog.findViewById(R.id.rydone).performClick();
        idle();
        assertEquals(1, stage().getItemCount());
    }

    @Test
    public void opacitySetByTheUserReachesTheTextSticker() throws Exception {
        Dialog dialog = openText("Hi");
        dialog.findViewById(R.id.rytextopacity).performClick();
        SeekBar seek = (SeekBar) dialog.findViewById(R.id.opacityseekbar);
        layout(seek);
        // The x lies 40% along the track between the paddings, where the assertion below expects
        // progress 40.
        float x = seek.getPaddingLeft() + 0.4f * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        // Start and end are the same point, so this is a tap at that x.
        drag(seek, x, seek.getHeight() / 2f, x, seek.getHeight() / 2f);
        assertEquals(40, seek.getProgress());
        dialog.findViewById(R.id.rydone).performClick();
        idle();
        int alpha = maxAlpha(render());
        // 40% of 255 is 102; the accepted range of 80 to 125 leaves room for antialiased edges.
        assertTrue("alpha " + alpha, alpha > 80 && alpha < 125);
    }

    @Test
    public void touchSelectsMovesTurnsAndDeletesAndMissesPassThrough() throws Exception {
        // Adds a sticker directly, without the dialog, so the gesture tests start from one known
        // sticker.
        activity.addStickerBitmap(activity.loadBitmapFromAsset("emoji1/1.png"), false);
        idle();
        EditableSticker sticker = stage().getItems().get(0);
        float[] c = centre(sticker);
        View canvas = activity.findViewById(R.id.fly_imageview);
        // Dragging from the centre by (100, 50) must move the centre by the same amount, within 1
        // px.
        drag(canvas, c[0], c[1], c[0] + 100, c[1] + 50);
        float[] moved = centre(sticker);
        assertEquals(c[0] + 100, moved[0], 1);
        assertEquals(c[1] + 50, moved[1], 1);
        // Reads the rendered colour at the top-left corner, indices 0 and 1 of the corners array.
        assertEquals(Color.parseColor("#E53935"), pixel(render(), corners(sticker), 0));

        float[] k = corners(sticker);
        float dx = k[4] - moved[0], dy = k[5] - moved[1];
        // Drags the bottom-right corner to the centre-to-corner offset turned by 90° and stretched
        // 1.5 times: (-dy, dx) times 1.5. For dx = dy = 60, the target lies at offset (-90, 90).
        drag(canvas, k[4], k[5], moved[0] - dy * 1.5f, moved[1] + dx * 1.5f);
        float[] turned = corners(sticker);
        // The turn and stretch must keep the centre in place, scale the corner's distance by 1.5,
        // and turn its angle by 90°.
        assertEquals(moved[0], centre(sticker)[0], 2);
        assertEquals(1.5f * Math.hypot(dx, dy), Math.hypot(turned[4] - moved[0], turned[5] - moved[1]), 3);
        assertEquals(90, Math.toDegrees(Math.atan2(turned[5] - moved[1], turned[4] - moved[0])
                - Math.atan2(dy, dx)), 2);

        View photo = activity.findViewById(R.id.iv_frontview);
        // A touch at (5, 5) misses the sticker; the canvas view must not consume it or select
        // anything.
        assertFalse(canvasView.onTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5)));
        assertNull(canvasView.getCurRemoveSticker());
        // The missed drag must pass through to the photo underneath, moving it 40 px to the right.
        drag(canvas, 5, 5, 45, 25);
        assertEquals(40, photo.getTranslationX(), 1);

        c = centre(sticker);
        // A tap on the centre selects the sticker.
        drag(canvas, c[0], c[1], c[0], c[1]);
        assertNotNull(canvasView.getCurRemoveSticker());
        float[] k2 = corners(sticker);
        // A tap on the selected sticker's top-left corner must delete it.
        drag(canvas, k2[0], k2[1], k2[0], k2[1]);
        assertEquals(0, stage().getItemCount());
    }

    @Test
    public void aMovedStickerCopiesWithItsPlacement() throws Exception {
        activity.addStickerBitmap(activity.loadBitmapFromAsset("emoji1/1.png"), false);
        idle();
        EditableSticker sticker = stage().getItems().get(0);
        float[] c = centre(sticker);
        drag(activity.findViewById(R.id.fly_imageview), c[0], c[1], c[0] + 100, c[1] + 50);
        EditableSticker copy = (EditableSticker) sticker.clone();
        assertArrayEquals(corners(sticker), corners(copy), 0.5f);
        // Moving the copy's post matrix must leave the original where the drag put it, so the two
        // placements are not shared.
        copy.getPostMatrix().postTranslate(30, 0);
        assertEquals(c[0] + 100, centre(sticker)[0], 1);
    }

    @Test
    public void topmostStickerTakesTheTouchAndDeleteRemovesOnlyIt() throws Exception {
        activity.addStickerBitmap(activity.loadBitmapFromAsset("emoji1/1.png"), false);
        activity.addStickerBitmap(activity.loadBitmapFromAsset("emoji1/2.png"), false);
        idle();
        List<EditableSticker> items = stage().getItems();
        EditableSticker below = items.get(0), top = items.get(1);
        float[] c = centre(top);
        // Both stickers sit at the same spot, so a touch at the top one's centre must be consumed
        // and select the one added last.
        assertTrue(canvasView.onTouchEvent(event(MotionEvent.ACTION_DOWN, c[0], c[1])));
        assertSame(top.getSticker(), canvasView.getCurRemoveSticker());
        float[] k = corners(top);
        drag(canvasView, k[0], k[1], k[0], k[1]);
        // Deleting through the top sticker's corner must leave the lower sticker in place and
        // still drawn.
        assertSame(below, stage().getItems().get(0));
        assertEquals(assetColour("emoji1/1.png"), pixel(render(), centre(below), 0));
    }

    @Test
    public void saveCapturesStickersWithoutTheFrame() throws Exception {
        // Saving runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.addStickerBitmap(activity.loadBitmapFromAsset("emoji1/1.png"), false);
        idle();
        EditableSticker sticker = stage().getItems().get(0);
        float[] c = centre(sticker);
        View save = activity.findViewById(R.id.ly_btn_save);
        float sx = save.getWidth() / 2f, sy = save.getHeight() / 2f;
        // dragged to where the save button's own coordinates fall, and still selected
        drag(activity.findViewById(R.id.fly_imageview), c[0], c[1], sx, sy);
        assertNotNull(canvasView.getCurRemoveSticker());
        // The press on the save button starts at the same numbers the sticker was moved to, and
        // must not move the sticker by 20 px.
        drag(save, sx, sy, sx + 20, sy);
        // Saving finishes later, so the test polls until the next activity is started.
        poll(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Bitmap saved = EditorState.savedBitmap;
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(sx, centre(sticker)[0], 1);
        assertEquals(assetColour("emoji1/1.png"), pixel(saved, centre(sticker), 0));
        // The saved picture must hold no pixel exactly equal to either colour labelled as frame
        // pixels.
        assertEquals("frame pixels", 0L, count(saved, p -> p == 0xFF00B0FF || p == 0xFF43A047));
    }

    /**
     * Types the text into the field before any style is picked, and returns the open dialog.
     */
    private Dialog openText(String text) throws Exception {
        activity.findViewById(R.id.ly_text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtFont)).setText(text);
        return dialog;
    }

    /**
     * Lays out the window first, because RecyclerView has no view holders for positions until it
     * has been laid out.
     */
    private void pick(Dialog dialog, int list, int position) {
        RecyclerView view = (RecyclerView) dialog.findViewById(list);
        layout(view);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads the private stage field by reflection, so renaming that field breaks every test that
     * uses this.
     */
    private StickerView stage() throws Exception {
        Field f = StickerCanvasView.class.getDeclaredField("stage");
        f.setAccessible(true);
        return (StickerView) f.get(canvasView);
    }

    /**
     * Maps the four corners of the sticker's width×height box through its matrix, as x,y pairs:
     * top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners(EditableSticker s) {
        float[] p = {0, 0, s.width, 0, s.width, s.height, 0, s.height};
        s.buildMatrix().mapPoints(p);
        return p;
    }

    private float[] centre(EditableSticker s) {
        float[] p = {s.width / 2, s.height / 2};
        s.buildMatrix().mapPoints(p);
        return p;
    }

    private Bitmap render() {
        return draw(canvasView);
    }

    /**
     * Truncates the point to whole pixels; i is the index of the pair's x value in p.
     */
    private int pixel(Bitmap b, float[] p, int i) {
        return b.getPixel((int) p[i], (int) p[i + 1]);
    }

    /**
     * The asset's centre pixel is the colour expected at a sticker's centre when that picture is
     * drawn.
     */
    private int assetColour(String path) {
        Bitmap b = activity.loadBitmapFromAsset(path);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Copies the pixels row by row, using the bitmap width as the stride.
     */
    private int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private int maxAlpha(Bitmap b) {
        return Arrays.stream(pixels(b)).map(Color::alpha).max().getAsInt();
    }

    private long count(Bitmap b, IntPredicate test) {
        return Arrays.stream(pixels(b)).filter(test).count();
    }

    private MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * Sends down, a move to the midpoint, a move to the end and up, then runs posted work; equal
     * start and end make a tap.
     */
    private void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x1, y1));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
        idle();
    }

    private void layout(View v) {
        View root = v.getRootView();
        // 1080×1920 px is the 360×640 dp screen at xxhdpi (×3), and OR-ing the size with EXACTLY
        // builds the measure spec directly.
        root.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.EXACTLY);
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /**
     * Tries up to 1000 times, sleeping 10 ms and running posted work each time, and then fails the
     * test if the condition is still false.
     */
    private void poll(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }
}
