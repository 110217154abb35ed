/*
 * An ImageView that stamps brush dabs into an offscreen bitmap as the user drags. loadDefaultBrush
 * or setBrush must run first: it loads the brush and creates a square canvas bitmap, and
 * loadDefaultBrush also unlocks touch. A down event starts a new undo group, and some move events
 * add a dab to it. Each dab is queued in strokes, and drawNextStroke paints one queued dab,
 * scaling view coordinates to bitmap coordinates, then shows the bitmap. resetCanvas locks touch
 * and frees the bitmap only when the undo stack is empty; clearHistory wipes pixels and history.
 */
package com.Beldarex.brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class OverlayBrushView extends ImageView {
  private Bitmap canvasBitmap;
  /**
   * Queue of dabs not yet painted; each add is followed by drawNextStroke, which paints and
   * removes the oldest entry.
   */
  private List<BrushStroke> strokes = new ArrayList<>();

  private BrushResource brush;
  /**
   * Grows by one brush for each started gesture and is emptied only by clearHistory.
   */
  private List<BrushResource> brushHistory = new ArrayList<>();

  /**
   * Each entry is one touch gesture: startStroke pushes a new list and addStrokePoint appends to
   * the top one.
   */
  private Stack<List<BrushStroke>> undoStack = new Stack<>();

  /**
   * Sets the canvas size in setBrush: 2000 times 0.8 gives a 1600 by 1600 pixel bitmap.
   */
  private float brushScale = 0.8f;

  /**
   * Touches draw only while this is false. loadDefaultBrush sets it to false, and resetCanvas
   * sets it back to true.
   */
  private boolean touchLocked = true;

  public OverlayBrushView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.FIT_XY);
  }

  public void drawNextStroke() {
    Log.e("CSDCD","---------------------------------draw in imageview  call"+"---------------------");
    if (canvasBitmap == null || canvasBitmap.isRecycled()) {
      return;
    }
    Canvas canvas = new Canvas(canvasBitmap);
    Iterator<BrushStroke> it = strokes.iterator();
    // The view stretches the bitmap with FIT_XY, so touch points are multiplied by bitmap size
    // over view size; a 1600-pixel bitmap in an 800-pixel view doubles them.
    float scaleX = 1f * canvas.getWidth() / getWidth();
    float scaleY = 1f * canvas.getHeight() / getHeight();
    if (it.hasNext()) {
      drawStroke(canvas, it.next(), scaleX, scaleY);
      it.remove();
    }

    setImageBitmap(canvasBitmap);
  }

  public void startStroke(float x, float y) {
    Log.e("CSDCD","---------------------------------add history call"+"---------------------");
    List<BrushStroke> historyList = new ArrayList<>();
    // onTouchEvent calls this only while brush is non-null, which BrushStroke needs for its row
    // and column counts.
    BrushStroke brushStroke=new BrushStroke(x, y, brush);
    historyList.add(brushStroke);
    strokes.add(brushStroke);
    undoStack.push(historyList);
    brushHistory.add(brush);
    drawNextStroke();
  }

  public void drawStroke(Canvas canvas, BrushStroke stroke, float scaleX, float scaleY) {
    Log.e("CSDCD","---------------------------------draw brush call"+"---------------------");
    brush.draw(canvas, stroke.x * scaleX, stroke.y * scaleY, stroke.id, stroke.cellIndex, stroke.angle,
        stroke.mirror);
  }

  public void resetCanvas() {
    if (brush != null) {
      brush.reset();
    }

    // While undo groups remain, the bitmap is kept, so its drawing survives the reset; only with
    // an empty stack is it recycled and the view cleared with setImageBitmap(null).
    if (undoStack.isEmpty()) {
      if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
        canvasBitmap.recycle();
        canvasBitmap = null;
      }
      setImageBitmap(canvasBitmap);
    }
    touchLocked = true;
  }

  public void addStrokePoint(float x, float y) {
    Log.e("CSDCD","---------------------------------add path call"+"---------------------");
    BrushStroke brushStroke=new BrushStroke(x, y, brush);
    strokes.add(brushStroke);
    // A move with no started gesture still draws, but the dab joins no undo group.
    if (!undoStack.isEmpty()) {
      List<BrushStroke> historyList = undoStack.peek();
      historyList.add(brushStroke);
    }
    drawNextStroke();
  }


  public void loadDefaultBrush() {
    if (brush == null) {
      // The first library brush is used only when none was set before; otherwise the current brush
      // is passed through setBrush and loaded again.
      BrushLibrary brushLibrary = BrushLibrary.getInstance(getContext());
      brush = brushLibrary.getBrush(0);
    }
    setBrush(brush);
    touchLocked = false;
  }

  public void clearHistory() {
    if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
      Canvas canvas = new Canvas(canvasBitmap);
      // CLEAR mode zeroes every pixel whatever the color, leaving the bitmap transparent at the
      // same size.
      canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
      setImageBitmap(canvasBitmap);
    }
    brushHistory.clear();
    undoStack.clear();
  }


  @Override public boolean onTouchEvent(MotionEvent event) {
	  boolean touchResult = false;
    if (!touchLocked && brush != null) {
      Log.e("CSDCD","---------------------------------on touch call"+"---------------------");
      float x = event.getX();
      float y = event.getY();

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startStroke(x, y);

          break;

        case MotionEvent.ACTION_MOVE:
          // only some move events add a stroke, chosen by the current time
          if (System.currentTimeMillis() % 5 == 0) {
            addStrokePoint(x, y);
          }
          break;

        // Up, cancel and other actions are consumed but draw nothing.
        default:
          break;
      }
      // Returning true while unlocked keeps later events of the same gesture coming to this view.
      touchResult = true;
    }

    return touchResult;
  }

  public void setBrush(BrushResource res) {
    if (res != null) {
      Log.e("CSDCD","---------------------------------res!= null"+"---------------------");
      brush = res;
      brush.load(getContext());
    } else {
      // With a null brush, touches do nothing, since onTouchEvent requires a brush.
      brush = null;
    }
    // The bitmap is made once and kept across brush changes, and its size does not depend on the
    // view's size; one recycled by resetCanvas is replaced here.
    if (canvasBitmap == null || canvasBitmap.isRecycled()) {
      int SIZE = (int) (2000 * brushScale);
      Log.e("CSDCD",SIZE+"---------------------------------SIZE"+"---------------------");
      Log.e("CSDCD",((float)getWidth())+"---------------------------------((float) getWidth())"+"---------------------");
      canvasBitmap =
          Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
      setImageBitmap(canvasBitmap);
    }
  }
}
