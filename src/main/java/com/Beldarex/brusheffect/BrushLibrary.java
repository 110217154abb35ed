/*
 * Builds a fixed list of nine asset brushes once and shares it through a lazily created singleton.
 * getInstance keeps the Context from its first call, and every brush is given that Context through
 * createBrush. getBrush returns a brush by its position in the list, in the order the constructor
 * adds them.
 */
package com.Beldarex.brusheffect;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BrushLibrary {

  /**
   * Created on the first getInstance call and never replaced, so Context arguments on later calls
   * are ignored.
   */
  private static BrushLibrary instance = null;

  private Context appContext;

  List<BrushResource> brushes = new ArrayList<>();

  private BrushLibrary(Context context) {
    appContext = context;

    // Every entry uses x and y increments of 2 and a full-width first cell. They differ in image,
    // in scale (0.15, except b2 at 0.18) and in rotation (0 for b3 to b5, 120 otherwise).
    brushes.add(createBrush("brush/b1.png", 2, 2, true, 0.15f, 120));
    brushes.add(createBrush("brush/b2.png", 2, 2, true, 0.18f, 120));
    brushes.add(createBrush("brush/b3.png", 2, 2, true, 0.15f, 0));
    brushes.add(createBrush("brush/b4.png", 2, 2, true, 0.15f, 0));
    brushes.add(createBrush("brush/b5.png", 2, 2, true, 0.15f, 0));
    brushes.add(createBrush("brush/b6.png", 2, 2, true, 0.15f, 120));
    brushes.add(createBrush("brush/b7.png", 2, 2, true, 0.15f, 120));
    brushes.add(createBrush("brush/b8.png", 2, 2, true, 0.15f, 120));
    brushes.add(createBrush("brush/b9.png", 2, 2, true, 0.15f, 120));

  }

  public static BrushLibrary getInstance(Context context) {
    if (instance == null) {
      instance = new BrushLibrary(context);
    }
    return instance;
  }

  public BrushResource getBrush(int index) {
    // Valid indexes run from 0 to 8; any other index throws IndexOutOfBoundsException.
    return brushes.get(index);
  }

  protected BrushResource createBrush(String path, int xInc, int yInc, boolean firstFullWidth,
      float scale, int rotation) {
    BrushResource res = new BrushResource();
    res.setContext(appContext);
    res.setSource(BrushResource.AssetSource.ASSERT);
    res.setPath(path);
    res.setXIncrement(xInc);
    res.setYIncrement(yInc);
    res.setFirstFullWidth(firstFullWidth);
    res.setScale(scale);
    res.setRotation(rotation);

    return res;
  }
}
