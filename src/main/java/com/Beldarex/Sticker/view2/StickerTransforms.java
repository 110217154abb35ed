/*
 * Holds the six matrices an EditableSticker composes, each starting as identity; deepCopy gives
 * every field its own new Matrix, so a copy shares no matrix with its source.
 */
package com.Beldarex.Sticker.view2;

import android.graphics.Matrix;

public class StickerTransforms implements Cloneable {
    public Matrix baseMatrix = new Matrix();
    public Matrix innerMatrix = new Matrix();
    public Matrix outerMatrix = new Matrix();
    public Matrix postMatrix = new Matrix();
    public Matrix skewMatrix = new Matrix();
    public Matrix translateMatrix = new Matrix();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public StickerTransforms deepCopy() throws CloneNotSupportedException {
        // super.clone copies only the references, so each field is replaced below; any field left
        // out would stay shared with the source.
        StickerTransforms stickerTransforms = (StickerTransforms) super.clone();
        stickerTransforms.baseMatrix = new Matrix(this.baseMatrix);
        stickerTransforms.translateMatrix = new Matrix(this.translateMatrix);
        stickerTransforms.postMatrix = new Matrix(this.postMatrix);
        stickerTransforms.outerMatrix = new Matrix(this.outerMatrix);
        stickerTransforms.innerMatrix = new Matrix(this.innerMatrix);
        stickerTransforms.skewMatrix = new Matrix(this.skewMatrix);
        return stickerTransforms;
    }
}
