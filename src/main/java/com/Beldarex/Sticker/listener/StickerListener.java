package com.Beldarex.Sticker.listener;

import com.Beldarex.Sticker.view2.StickerView;

/**
 * Callbacks from StickerCanvasView to the screen that hosts it.
 */
public interface StickerListener {
    void onStickerSelected(StickerView sticker);

    void onStickerDeselected(StickerView sticker);

    void deleteSelectedSticker();

    void onStickerEditStart();

    void onStickerEditEnd();
}
