package com.Beldarex.Sticker.control;

/**
 * A StickerListener that also hears when a down selects a sticker.
 */
public interface EditListener extends StickerListener {
    void onStickerSelected();
}
