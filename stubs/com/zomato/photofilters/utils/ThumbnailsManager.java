// Stand-in for the photo filter library's ThumbnailsManager: collects thumbnail items and gives
// each one its own filtered copy of its picture.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    // Items may share one source bitmap, so each gets a mutable copy before its filter runs.
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = filterThumbs;
        for (ThumbnailItem item : processed) {
            item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
        }
        filterThumbs = new ArrayList<>();
        return processed;
    }
}
