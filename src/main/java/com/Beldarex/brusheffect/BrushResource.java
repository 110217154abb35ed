package com.Beldarex.brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A brush image cut into a grid of cells: xIncrement cells across (columns), yIncrement cells
 * down (rows). Each stroke stamps one cell.
 */
public class BrushResource {

    public enum AssetSource { ASSERT }

    private Context context;
    private AssetSource source;
    private String path;
    private int xIncrement;
    private int yIncrement;
    // true: cells are numbered along the full width of the first row first (row by row);
    // false: down the first column first.
    private boolean firstFullWidth;
    private float scale;
    private int rotation;

    private Bitmap[] cells;
    private Map<Integer, Matrix> strokeMatrices = new HashMap<>();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSource(AssetSource source) {
        this.source = source;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setXIncrement(int xIncrement) {
        this.xIncrement = xIncrement;
    }

    public void setYIncrement(int yIncrement) {
        this.yIncrement = yIncrement;
    }

    public void setFirstFullWidth(boolean firstFullWidth) {
        this.firstFullWidth = firstFullWidth;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRowCount() {
        return yIncrement;
    }

    public int getColumnCount() {
        return xIncrement;
    }

    /**
     * Decodes the asset image once and cuts it into its cells. A brush already loaded keeps them.
     */
    public void load(Context context) {
        if (cells != null) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(path);
            Bitmap image = BitmapFactory.decodeStream(in);
            in.close();
            int cellWidth = image.getWidth() / xIncrement;
            int cellHeight = image.getHeight() / yIncrement;
            cells = new Bitmap[xIncrement * yIncrement];
            for (int i = 0; i < cells.length; i++) {
                int column = firstFullWidth ? i % xIncrement : i / yIncrement;
                int row = firstFullWidth ? i / xIncrement : i % yIncrement;
                cells[i] = Bitmap.createBitmap(image, column * cellWidth, row * cellHeight,
                        cellWidth, cellHeight);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps cell cellIndex centred at (x, y), scaled by scale, turned by angle + rotation
     * degrees and mirrored when mirror is 1. The placement is kept per stroke id until reset.
     */
    public void draw(Canvas canvas, float x, float y, int id, int cellIndex, int angle, int mirror) {
        if (cells == null) {
            return;
        }
        Bitmap cell = cells[cellIndex];
        Matrix matrix = strokeMatrices.get(id);
        if (matrix == null) {
            matrix = new Matrix();
            matrix.setTranslate(-cell.getWidth() / 2f, -cell.getHeight() / 2f);
            matrix.postScale(mirror == 1 ? -scale : scale, scale);
            matrix.postRotate(angle + rotation);
            matrix.postTranslate(x, y);
            strokeMatrices.put(id, matrix);
        }
        canvas.drawBitmap(cell, matrix, paint);
    }

    /**
     * Drops the placements kept for the strokes of past gestures.
     */
    public void reset() {
        strokeMatrices.clear();
    }
}
