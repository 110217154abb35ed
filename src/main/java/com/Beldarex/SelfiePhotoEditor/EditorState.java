/*
 * Keeps editor-wide state in public static fields, so every class that uses them shares one copy
 * for the life of the process, and nothing here resets them. It also supplies a natural-order
 * String comparator and a helper that puts a window into sticky immersive fullscreen. The
 * comparator splits names into digit and non-digit runs and compares the first differing digit run
 * by value. Both folder paths are built once, when the class is first loaded.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditorState {
    public static int backgroundColor = 0;
    public static int backgroundMode = 0;
    public static int blurLocked = 0;
    public static int screenWidth = 1080;
    public static Bitmap croppedBitmap;
    /**
     * Each match is a maximal run of digits or of non-digits, so "img12.jpg" splits into "img",
     * "12" and ".jpg".
     */
    static Pattern numberSplitPattern = Pattern.compile("(\\d+|\\D+)");
    public static ArrayList<Bitmap> bitmapHistory = new ArrayList<>();
    public static int selectedIndex = 0;
    public static File savedFile;
    public static Bitmap backdropBitmap;
    public static Bitmap rgbBitmap;
    public static ImageView backdropView;
    public static Bitmap previewBitmap;
    public static Bitmap savedBitmap;
    public static Bitmap filteredBitmap;
    public static Bitmap flippedBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap rotatedBitmap;
    public static boolean isModified = false;
    /**
     * Unlike cameraDirPath, this path has no trailing separator, so a file name needs one added
     * before it.
     */
    public static final String hiddenCameraDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".Selfie_Camera/DCIM";
    public static final String cameraDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Selfie_Camera" + File.separator;

    // Compares strings by their runs of digits and non-digits, so numbers sort by value
    public static class NaturalOrderComparator implements Comparator {
        /**
         * Returns the runs in their order in the string; an empty string gives an empty list.
         */
        ArrayList splitNumericParts(String str) {
            ArrayList arrayList = new ArrayList();
            Matcher matcher = EditorState.numberSplitPattern.matcher(str);
            while (matcher.find()) {
                arrayList.add(matcher.group(1));
            }
            return arrayList;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments must be Strings; any other type fails the cast with
            // ClassCastException.
            String first = (String) o1;
            String second = (String) o2;
            ArrayList firstParts = splitNumericParts(first);
            ArrayList secondParts = splitNumericParts(second);
            // Value order needs the runs to line up one to one, so an empty first name or a
            // different run count falls back to plain String order.
            if (firstParts.size() == 0 || firstParts.size() != secondParts.size()) {
                return first.compareTo(second);
            }
            String firstPart = "";
            String secondPart = "";
            int i = 0;
            while (i < firstParts.size()) {
                firstPart = (String) firstParts.get(i);
                secondPart = (String) secondParts.get(i);
                if (firstPart.equals(secondPart)) {
                    i++;
                } else {
                    try {
                        // Example: "img2" and "img10" differ only in the run "2" versus "10", so
                        // this returns -1, where String order would put "img10" first. A differing
                        // non-digit run, or a digit run too large for an int, throws here and
                        // falls back to String order.
                        int firstNumber = Integer.parseInt(firstPart);
                        int secondNumber = Integer.parseInt(secondPart);
                        // Value order is used only when this is the last differing run; for "a2b"
                        // and "a10c" a later run also differs, so String order decides.
                        for (int j = i + 1; j < firstParts.size(); j++) {
                            if (!firstParts.get(j).equals(secondParts.get(j))) {
                                return first.compareTo(second);
                            }
                        }
                        // Equal values written differently, such as "01" and "1", keep String order.
                        if (firstNumber == secondNumber) {
                            return first.compareTo(second);
                        }
                        if (firstNumber > secondNumber) {
                            return 1;
                        }
                        return -1;
                    } catch (NumberFormatException e) {
                        return first.compareTo(second);
                    }
                }
            }
            // Reached only when every run matched, which means the two strings are equal.
            return 0;
        }
    }

    // Immersive sticky fullscreen with hidden navigation bar
    public static void hideSystemUi(Window window) {
        // This replaces the previous flags rather than merging with them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
