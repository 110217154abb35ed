package com.Beldarex.Sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Beldarex.Sticker.control.EditListener;
import com.Beldarex.Sticker.control.StickerHost;
import com.Beldarex.Sticker.listener.StickerListener;
import com.Beldarex.Sticker.view2.EditableSticker;

/**
 * The view that shows the sticker stage over the photo and hands it its touches. A down that hits
 * no sticker and no frame control clears the selection and is not consumed, so it reaches the
 * views beneath. The save button forwards its touches here moved off the stickers: its down
 * lands on no sticker and clears the selection, so the frame is gone before the picture is captured.
 */
public class StickerCanvasView extends View {
    private StickerView stage;
    private StickerHost host;
    private StickerListener callBack;
    private com.Beldarex.Sticker.view2.StickerView selectedSticker;
    private boolean editing;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStickers() {
        this.stage = new StickerView();
        this.host = new StickerHost(getContext());
        this.stage.setHost(this.host);
        this.stage.setListener(new EditListener() {
            @Override
            public void onStickerSelected() {
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onStickerDown(com.Beldarex.Sticker.view2.StickerView sticker) {
            }

            @Override
            public void onNothingSelected() {
            }

            @Override
            public void onStickerTapped(com.Beldarex.Sticker.view2.StickerView sticker) {
            }

            @Override
            public void onButtonPressed() {
                if (StickerCanvasView.this.callBack != null) {
                    StickerCanvasView.this.callBack.deleteSelectedSticker();
                }
            }
        });
        this.stage.enable();
    }

    public void setStickerCallBack(StickerListener listener) {
        this.callBack = listener;
    }

    /**
     * innerMatrix acts about the sticker's centre before scaleMatrix, which also acts about the
     * centre; offsetMatrix then places it on the view.
     */
    public void addSticker(com.Beldarex.Sticker.view2.StickerView sticker, Matrix innerMatrix, Matrix offsetMatrix, Matrix scaleMatrix) {
        EditableSticker editable = new EditableSticker(sticker);
        editable.setInnerMatrix(innerMatrix);
        editable.setBaseMatrix(scaleMatrix);
        editable.setPostMatrix(offsetMatrix);
        this.stage.addItem(editable);
    }

    public void updateStickers() {
        invalidate();
    }

    public com.Beldarex.Sticker.view2.StickerView getCurRemoveSticker() {
        return this.stage.getSelectedData();
    }

    public void removeCurSticker() {
        this.stage.deleteSelected();
        updateSelection();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.stage.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean consumed = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            consumed = this.host.hitsHandle(x, y) || this.host.hitsButton(x, y)
                    || this.stage.findItemAt(event.getX(), event.getY()) != null;
            // True when the down starts a move or a turn; the delete button has already removed
            // its sticker by the time the host sees the down.
            if (this.stage.handleTouch(event)) {
                this.editing = true;
                if (this.callBack != null) {
                    this.callBack.onStickerEditStart();
                }
            }
        } else {
            this.stage.handleTouch(event);
            int action = event.getActionMasked();
            if (this.editing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                this.editing = false;
                if (this.callBack != null) {
                    this.callBack.onStickerEditEnd();
                }
            }
        }
        updateSelection();
        invalidate();
        return consumed;
    }

    // Tells the callback when the stage's selection has changed.
    private void updateSelection() {
        com.Beldarex.Sticker.view2.StickerView now = this.stage.getSelectedData();
        if (now == this.selectedSticker) {
            return;
        }
        com.Beldarex.Sticker.view2.StickerView before = this.selectedSticker;
        this.selectedSticker = now;
        if (this.callBack == null) {
            return;
        }
        if (before != null) {
            this.callBack.onStickerDeselected(before);
        }
        if (now != null) {
            this.callBack.onStickerSelected(now);
        }
    }
}
