package com.Beldarex.Sticker.core;

/**
 * Size and flags shared by the stickers on the stage. EditableSticker sets width and height from
 * its bitmap.
 */
public class StickerBase {
    public float width;
    public float height;
    public boolean visible = true;
    public boolean selectable = true;
}
