/*
 * Keeps an ordered list of stickers that are painted over a background, with a host that draws the
 * selection frame and takes the raw touches. Touches enter through handleTouch. On a down it tests
 * the host's handle, then its button, then hit-tests stickers from the end of the list, which is
 * the top, to set the selection. The event then goes to a gesture detector, whose single tap moves
 * the tapped sticker to the top. draw paints the scene once enable has been called, and
 * renderToBitmap replays draw onto an offscreen canvas scaled to the image size. setHost must come
 * before handleTouch, deleteSelected or getSelectedData, since they use the host without a null
 * check.
 */
package com.Beldarex.Sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.Beldarex.Sticker.control.Background;
import com.Beldarex.Sticker.control.EditListener;
import com.Beldarex.Sticker.control.StickerHost;
import com.Beldarex.Sticker.control.StickerListener;
import com.Beldarex.Sticker.view2.EditableSticker;

import java.util.LinkedList;
import java.util.List;

public class StickerView {
    private StickerListener listener;
    private Background background;
    private StickerHost host;
    /**
     * Stays false until enable(). Until then draw returns at once, so renderToBitmap still makes a
     * bitmap but paints nothing on it.
     */
    private boolean ready;
    private BitmapDrawable overlay;
    /**
     * List order is paint order. Index 0 is painted first and so lies at the bottom, and the last
     * index is on top.
     */
    private List<EditableSticker> items;
    private GestureDetector gestureDetector;
    /**
     * Set only by handleTouch on a down. It is kept apart from the host's own selection, which
     * deleteSelected clears.
     */
    EditableSticker selected;
    /**
     * Walks from the last index down, so the first selectable sticker that contains the point is
     * the topmost one. Returns null when nothing matches, and also when the list is empty, because
     * the loop then never runs.
     */
    public EditableSticker findItemAt(float x, float y)
    {
        // Topmost sticker first
        for (int i = getItemCount() - 1; i >= 0; i--)
        {
            EditableSticker sticker = this.items.get(i);
            if ((sticker.selectable) && (sticker.containsPoint(x, y))) {
                return sticker;
            }
        }
        return null;
    }
    public List<EditableSticker> getItems()	{
        return this.items;
    }

    public StickerView(){
        this.items = new LinkedList<>();
    }

    /**
     * Only the background receives the size. The call is ignored if setBackground has not run yet.
     */
    public void setSize(int width, int height){
        if (this.background != null)
        {
            this.background.setWidth(width);
            this.background.setHeight(height);
        }
    }

    /**
     * Paint order is background, then stickers from bottom to top, then the host's frame and
     * controls, then the overlay.
     */
    public void draw(Canvas canvas)
    {
        if (!this.ready) {
            return;
        }
        if (this.background != null) {
            this.background.draw(canvas);
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++)
            {
                EditableSticker sticker = this.items.get(i);
                sticker.drawSticker(canvas);
            }
        }
        if (this.host != null) {
            this.host.draw(canvas);
        }
        if (this.overlay != null) {
            this.overlay.draw(canvas);
        }
    }

    public void addItem(EditableSticker sticker)
    {
        this.items.add(sticker);
    }

    public void setBackground(Background background)
    {
        this.background = background;
    }

    /**
     * The detector is built only on the first call, with that host's context. Later calls swap the
     * host but keep the detector. The callbacks read listener when they fire, so setListener may
     * come before or after this call.
     */
    public void setHost(StickerHost host)
    {
        this.host = host;
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(this.host.getContext(), new GestureDetector.SimpleOnGestureListener(){
                public boolean onDoubleTap(MotionEvent event)
                {
                    if (StickerView.this.listener != null) {
                        StickerView.this.listener.onDoubleTap();
                    }
                    return false;
                }

                // Reports what lies under the finger but leaves the selection alone. For a down on
                // empty space, handleTouch has already called onNothingSelected, so the listener
                // gets that call twice.
                public boolean onDown(MotionEvent event)
                {
                    EditableSticker sticker = StickerView.this.findItemAt(event.getX(), event.getY());
                    if (sticker != null)
                    {
                        if (StickerView.this.listener != null) {
                            StickerView.this.listener.onStickerDown(sticker.getSticker());
                        }
                    }
                    else if (StickerView.this.listener != null) {
                        StickerView.this.listener.onNothingSelected();
                    }
                    return false;
                }

                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
                {
                    return false;
                }

                public void onLongPress(MotionEvent event)
                {
                    super.onLongPress(event);
                }

                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
                {
                    return false;
                }

                public void onShowPress(MotionEvent event)
                {
                    super.onShowPress(event);
                }

                // selectItemAt fires onStickerTapped. Removing the sticker and adding it back then
                // puts it at the end of the list. Example: the list [A, B, C] becomes [B, C, A]
                // after a tap on A, so A is painted last and wins later hit tests.
                public boolean onSingleTapUp(MotionEvent event)
                {
                    EditableSticker sticker = StickerView.this.selectItemAt(event.getX(), event.getY());
                    if (sticker != null)
                    {
                        // Move the tapped sticker to the top
                        StickerView.this.removeItem(sticker);
                        StickerView.this.addItem(sticker);
                    }
                    return true;
                }
            });
        }
    }

    public void setListener(StickerListener listener){
        this.listener = listener;
    }

    public boolean handleTouch(MotionEvent event)
    {
        // Expects setHost to have been called first. A handle is tested
        // before a button, and both before stickers. A down on either returns early, so the
        // gesture detector never sees that down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.host.hitsHandle((int)event.getX(), (int)event.getY())){
                return this.host.onTouch(event);
            }
            if (this.host.hitsButton((int)event.getX(), (int)event.getY()))
            {
                if (this.listener != null) {
                    this.listener.onButtonPressed();
                }
                return this.host.onTouch(event);
            }
            // A down that misses both the handle and the button moves the selection to the topmost
            // sticker under it. A miss clears the selection both here and in the host.
            EditableSticker sticker = findItemAt(event.getX(), event.getY());
            if (sticker != null)
            {
                this.host.showFrame = true;
                this.selected = sticker;
                this.host.setSelected(sticker);
                // Only listeners that also implement EditListener hear about a new selection. A
                // plain StickerListener gets no callback here.
                if ((this.listener instanceof EditListener)) {
                    ((EditListener)this.listener).onStickerSelected();
                }
            }
            else
            {
                this.host.setSelected(null);
                this.selected = null;
                if (this.listener != null) {
                    this.listener.onNothingSelected();
                }
            }
        }
        // Every event except the early-returned downs reaches the detector. Its answer is ignored,
        // and the host's onTouch decides the return value.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return this.host.onTouch(event);
    }
    /**
     * Uses the same top-down scan as findItemAt, but also notifies the listener of the tap.
     */
    public EditableSticker selectItemAt(float x, float y)
    {
        for (int i = getItemCount() - 1; i >= 0; i--)
        {
            EditableSticker sticker = this.items.get(i);
            if ((sticker.selectable) && (sticker.containsPoint(x, y)))
            {
                if (this.listener != null) {
                    this.listener.onStickerTapped(sticker.getSticker());
                }
                return sticker;
            }
        }
        return null;
    }

    public void enable(){
        this.ready = true;
    }
    public void removeItem(EditableSticker sticker)
    {
        this.items.remove(sticker);
    }
    public int getItemCount(){
        return this.items.size();
    }
    /**
     * Counts the stickers whose data is not in outline mode, and gives 0 for an empty list.
     */
    public int countUnlocked()
    {
        int count = 0;
        if ((this.items != null) && (this.items.size() > 0)) {
            for (int i = 0; i < this.items.size(); i++){
                if (!this.items.get(i).getSticker().isOutlineMode()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Acts on the host's selection, not on the selected field, and does nothing when the host has
     * no selection.
     */
    public void deleteSelected()
    {
        EditableSticker sticker = this.host.getSelected();
        if (sticker != null)
        {
            this.items.remove(sticker);
            this.host.setSelected(null);
        }
    }

    /**
     * Returns the data object behind the selected sticker rather than the editable wrapper.
     */
    public com.Beldarex.Sticker.view2.StickerView getSelectedData(){
        EditableSticker sticker = this.host.getSelected();
        return sticker != null ? sticker.getSticker() : null;
    }
    public Bitmap renderToBitmap(){
        Bitmap bitmap = null;
        // Hide the selection frame so it is not rendered into the output; it is shown again after
        boolean frameShown = (this.host != null) && (this.host.showFrame);
        if (frameShown) {
            this.host.showFrame = false;
        }
        int width = this.background.getImageWidth();
        int height = this.background.getImageHeight();
        // The scale maps view coordinates to image pixels. Example: an image of 2000×1000 shown in
        // a 1000×500 view gives a scale of 2 on both axes.
        float scaleX = (float) width / this.background.getViewWidth();
        float scaleY = (float) height / this.background.getViewHeight();
        // Fall back to smaller bitmaps if allocation fails
        try
        {
            // Each fallback halves the size again, from the full size to 1/2, then 1/4 and 1/8,
            // with the last two in ARGB_4444, the scene scaled to the size made. Returns null if
            // every attempt throws.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        catch (Exception | OutOfMemoryError e1)
        {
            // Only the first failure is printed. Later failures are swallowed.
            e1.printStackTrace();
            try
            {
                bitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888);
            }
            catch (Exception | OutOfMemoryError e2)
            {
                try
                {
                    bitmap = Bitmap.createBitmap(width / 4, height / 4, Bitmap.Config.ARGB_4444);
                }
                catch (Exception | OutOfMemoryError e3)
                {
                    try
                    {
                        bitmap = Bitmap.createBitmap(width / 8, height / 8, Bitmap.Config.ARGB_4444);
                    }
                    catch (Exception | OutOfMemoryError e4)
                    {
                        bitmap = null;
                    }
                }
            }
        }
        if (bitmap != null)
        {
            Canvas canvas = new Canvas(bitmap);
            // Reduces the scale by the ratio of the bitmap actually made to the full size.
            // Example: with width 2000 and a half-size bitmap of 1000, the factor is 2 × 1000 /
            // 2000 = 1. The scene then fills the smaller bitmap instead of being cropped.
            canvas.scale(scaleX * bitmap.getWidth() / width, scaleY * bitmap.getHeight() / height);
            draw(canvas);
        }
        // Restores the frame only if it was shown on entry, so the visible state is the same after
        // the render.
        if (frameShown) {
            this.host.showFrame = true;
        }
        return bitmap;
    }
    /**
     * May differ from the host's selection, because deleteSelected clears only the host's
     * selection.
     */
    public EditableSticker getSelected(){
        return this.selected;
    }

}
