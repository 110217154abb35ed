/*
 * Wraps a StickerView and a StickerTransforms set of six matrices, composing them into the single
 * matrix used both to draw and to hit-test the sticker. The size is read from the view once, in
 * the constructor. copy shares the view but deep-copies the matrices. drawSticker writes the built
 * matrix into the shared view just before drawing, so each copy draws at its own placement.
 */
package com.Beldarex.Sticker.view2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.Beldarex.Sticker.core.StickerBase;

public class EditableSticker extends StickerBase implements Cloneable {
    private StickerView sticker;
    private StickerTransforms transforms;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public EditableSticker(StickerView stickerView) {
        this.sticker = stickerView;
        this.width = this.sticker.getWidth();
        this.height = this.sticker.getHeight();
        initTransforms();
    }

    public StickerView getSticker() {
        return this.sticker;
    }

    public void drawSticker(Canvas canvas) {
        if (this.visible) {
            this.sticker.matrix = buildMatrix();
            this.sticker.draw(canvas);
        }
    }

    public boolean containsPoint(float x, float y) {
        Matrix matrix = new Matrix();
        // Maps the point back into the sticker's own space: with only a translation of (100, 50)
        // and a 40 by 20 sticker, (120, 60) maps to (20, 10) and hits. A matrix that cannot be
        // inverted, such as a zero scale, always misses.
        if (buildMatrix().invert(matrix)) {
            float[] point = new float[]{x, y};
            matrix.mapPoints(point);
            RectF rectF = new RectF(0.0f, 0.0f, this.width, this.height);
            if (rectF.contains(point[0], point[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shallow clone shares the StickerView. Its transforms are a deep copy of this sticker's,
     * so it keeps the placement and can then change apart from it.
     */
    public EditableSticker copy() throws CloneNotSupportedException {
        EditableSticker editableSticker = (EditableSticker) super.clone();
        editableSticker.transforms = this.transforms.deepCopy();
        return editableSticker;
    }

    public void postConcatTranslate(Matrix matrix) {
        this.transforms.translateMatrix.postConcat(matrix);
    }

    protected void initTransforms() {
        if (this.sticker != null) {
            this.transforms = new StickerTransforms();
        }
    }

    /**
     * The setters store the caller's Matrix object itself, so later changes to it move the
     * sticker; the postConcat methods add to the stored matrix instead.
     */
    public void setPostMatrix(Matrix matrix) {
        this.transforms.postMatrix = matrix;
    }

    public Matrix getBaseMatrix() {
        return this.transforms.baseMatrix;
    }

    public void setBaseMatrix(Matrix matrix) {
        this.transforms.baseMatrix = matrix;
    }

    public void postConcatOuter(Matrix matrix) {
        this.transforms.outerMatrix.postConcat(matrix);
    }

    public Matrix getTranslateMatrix() {
        return this.transforms.translateMatrix;
    }

    public void setInnerMatrix(Matrix matrix) {
        this.transforms.innerMatrix = matrix;
    }

    public void postConcatSkew(Matrix matrix) {
        this.transforms.skewMatrix.postConcat(matrix);
    }

    public Matrix getPostMatrix() {
        return this.transforms.postMatrix;
    }

    public Matrix getOuterMatrix() {
        return this.transforms.outerMatrix;
    }

    public Matrix getInnerMatrix() {
        return this.transforms.innerMatrix;
    }

    public Matrix getSkewMatrix() {
        return this.transforms.skewMatrix;
    }

    public Matrix buildMatrix() {
        Matrix matrix = new Matrix();
        // Because of pre-concatenation, a point gets the last pre step first: it is shifted so the
        // centre sits at the origin, then inner, skew, base and translate apply, then it is
        // shifted back. Those four therefore act about the centre: for a 100 by 50 sticker with a
        // 180-degree base rotation, corner (0, 0) goes to (-50, -25), then to (50, 25), then to
        // (100, 50). Outer and post apply afterwards, in canvas space.
        matrix.setTranslate(this.width / 2.0f, this.height / 2.0f);
        matrix.preConcat(getTranslateMatrix());
        matrix.preConcat(getBaseMatrix());
        matrix.preConcat(getSkewMatrix());
        matrix.preConcat(getInnerMatrix());
        matrix.preTranslate((-this.width) / 2.0f, (-this.height) / 2.0f);
        matrix.postConcat(getOuterMatrix());
        matrix.postConcat(getPostMatrix());
        return matrix;
    }
}
