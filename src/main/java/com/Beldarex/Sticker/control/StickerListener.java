package com.Beldarex.Sticker.control;

import com.Beldarex.Sticker.view2.StickerView;

/**
 * What the stage (Sticker.view.StickerView) reports while it handles touches.
 */
public interface StickerListener {
    void onDoubleTap();

    void onStickerDown(StickerView sticker);

    void onNothingSelected();

    void onStickerTapped(StickerView sticker);

    void onButtonPressed();
}
