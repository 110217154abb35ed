// Stand-in for the photo filter library's FilterPack: a few named colour-matrix filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    /**
     * The context is unused, and the six filters are plain colour matrices, unlike the library's
     * pack, which is built from sub-filters such as tone curves.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        filters.add(new Filter("Grey", grey));

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.85f, 0.65f, 1f);
        sepia.postConcat(tint);
        filters.add(new Filter("Sepia", sepia));

        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1.05f, 0.8f, 1f);
        filters.add(new Filter("Warm", warm));

        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.8f, 1.0f, 1.2f, 1f);
        filters.add(new Filter("Cool", cool));

        filters.add(new Filter("Invert", new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));

        filters.add(new Filter("Bright", new ColorMatrix(new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0})));
        return filters;
    }
}
