/*
 * Builds the fixed list of colour choices that callers receive as ColorItem objects. A single
 * static method creates a new ArrayList on each call, appends 136 entries in one set order, and
 * returns it. Each entry pairs a hex colour string with false, so every item in the list starts
 * with that flag cleared. No state is kept between calls and nothing needs to be called first.
 * Callers get their own list and their own ColorItem objects each time, so changing one result
 * does not affect any other caller.
 */
package app.palette;

import com.Beldarex.adapters.ColorItem;

import java.util.ArrayList;

/**
 * Holds no fields and is never instantiated by its own code; its only member is a static factory.
 */
public class ColorPalette {

    /**
     * Returns a new, fully populated list on every call, with the order of the add calls below
     * giving the list order, so an entry's index is its place in that sequence (first entry is
     * index 0, last is index 135). Repeated calls return equal content but distinct list and item
     * objects.
     */
    public static ArrayList<ColorItem> getMaterialColors() {
        // Created with the default capacity, so the list grows on its own while the 136 entries
        // are appended; the caller owns this list once it is returned.
        ArrayList<ColorItem> colorOptions = new ArrayList<>();
        // Every entry uses the same seven-character form, a '#' followed by six uppercase hex
        // digits, and passes false as the second argument; new entries should keep both so they
        // match the existing ones for whatever reads them.
        colorOptions.add(new ColorItem("#B71C1C", false));
        colorOptions.add(new ColorItem("#C62828", false));
        colorOptions.add(new ColorItem("#D32F2F", false));
        colorOptions.add(new ColorItem("#E53935", false));
        colorOptions.add(new ColorItem("#F44336", false));
        colorOptions.add(new ColorItem("#EF5350", false));
        colorOptions.add(new ColorItem("#E57373", false));
        colorOptions.add(new ColorItem("#EF9A9A", false));
        colorOptions.add(new ColorItem("#880E4F", false));
        colorOptions.add(new ColorItem("#AD1457", false));
        colorOptions.add(new ColorItem("#C2185B", false));
        colorOptions.add(new ColorItem("#D81B60", false));
        colorOptions.add(new ColorItem("#E91E63", false));
        colorOptions.add(new ColorItem("#EC407A", false));
        colorOptions.add(new ColorItem("#F06292", false));
        colorOptions.add(new ColorItem("#F48FB1", false));
        colorOptions.add(new ColorItem("#4A148C", false));
        colorOptions.add(new ColorItem("#6A1B9A", false));
        colorOptions.add(new ColorItem("#7B1FA2", false));
        colorOptions.add(new ColorItem("#8E24AA", false));
        colorOptions.add(new ColorItem("#9C27B0", false));
        colorOptions.add(new ColorItem("#AB47BC", false));
        colorOptions.add(new ColorItem("#BA68C8", false));
        colorOptions.add(new ColorItem("#CE93D8", false));
        colorOptions.add(new ColorItem("#311B92", false));
        colorOptions.add(new ColorItem("#4527A0", false));
        colorOptions.add(new ColorItem("#512DA8", false));
        colorOptions.add(new ColorItem("#5E35B1", false));
        colorOptions.add(new ColorItem("#673AB7", false));
        colorOptions.add(new ColorItem("#7E57C2", false));
        colorOptions.add(new ColorItem("#9575CD", false));
        colorOptions.add(new ColorItem("#B39DDB", false));
        colorOptions.add(new ColorItem("#1A237E", false));
        colorOptions.add(new ColorItem("#283593", false));
        colorOptions.add(new ColorItem("#303F9F", false));
        colorOptions.add(new ColorItem("#3949AB", false));
        colorOptions.add(new ColorItem("#3F51B5", false));
        colorOptions.add(new ColorItem("#5C6BC0", false));
        colorOptions.add(new ColorItem("#7986CB", false));
        colorOptions.add(new ColorItem("#9FA8DA", false));
        colorOptions.add(new ColorItem("#0D47A1", false));
        colorOptions.add(new ColorItem("#1565C0", false));
        colorOptions.add(new ColorItem("#1976D2", false));
        colorOptions.add(new ColorItem("#1E88E5", false));
        colorOptions.add(new ColorItem("#2196F3", false));
        colorOptions.add(new ColorItem("#42A5F5", false));
        colorOptions.add(new ColorItem("#64B5F6", false));
        colorOptions.add(new ColorItem("#90CAF9", false));
        colorOptions.add(new ColorItem("#01579B", false));
        colorOptions.add(new ColorItem("#0277BD", false));
        colorOptions.add(new ColorItem("#0288D1", false));
        colorOptions.add(new ColorItem("#039BE5", false));
        colorOptions.add(new ColorItem("#03A9F4", false));
        colorOptions.add(new ColorItem("#29B6F6", false));
        colorOptions.add(new ColorItem("#4FC3F7", false));
        colorOptions.add(new ColorItem("#81D4FA", false));
        colorOptions.add(new ColorItem("#006064", false));
        colorOptions.add(new ColorItem("#00838F", false));
        colorOptions.add(new ColorItem("#0097A7", false));
        colorOptions.add(new ColorItem("#00ACC1", false));
        colorOptions.add(new ColorItem("#00BCD4", false));
        colorOptions.add(new ColorItem("#26C6DA", false));
        colorOptions.add(new ColorItem("#4DD0E1", false));
        colorOptions.add(new ColorItem("#80DEEA", false));
        colorOptions.add(new ColorItem("#004D40", false));
        colorOptions.add(new ColorItem("#00695C", false));
        colorOptions.add(new ColorItem("#00796B", false));
        colorOptions.add(new ColorItem("#00897B", false));
        colorOptions.add(new ColorItem("#009688", false));
        colorOptions.add(new ColorItem("#26A69A", false));
        colorOptions.add(new ColorItem("#4DB6AC", false));
        colorOptions.add(new ColorItem("#80CBC4", false));
        colorOptions.add(new ColorItem("#1B5E20", false));
        colorOptions.add(new ColorItem("#2E7D32", false));
        colorOptions.add(new ColorItem("#388E3C", false));
        colorOptions.add(new ColorItem("#43A047", false));
        colorOptions.add(new ColorItem("#4CAF50", false));
        colorOptions.add(new ColorItem("#66BB6A", false));
        colorOptions.add(new ColorItem("#81C784", false));
        colorOptions.add(new ColorItem("#A5D6A7", false));
        colorOptions.add(new ColorItem("#33691E", false));
        colorOptions.add(new ColorItem("#558B2F", false));
        colorOptions.add(new ColorItem("#689F38", false));
        colorOptions.add(new ColorItem("#7CB342", false));
        colorOptions.add(new ColorItem("#8BC34A", false));
        colorOptions.add(new ColorItem("#9CCC65", false));
        colorOptions.add(new ColorItem("#AED581", false));
        colorOptions.add(new ColorItem("#C5E1A5", false));
        colorOptions.add(new ColorItem("#827717", false));
        colorOptions.add(new ColorItem("#9E9D24", false));
        colorOptions.add(new ColorItem("#AFB42B", false));
        colorOptions.add(new ColorItem("#C0CA33", false));
        colorOptions.add(new ColorItem("#CDDC39", false));
        colorOptions.add(new ColorItem("#D4E157", false));
        colorOptions.add(new ColorItem("#DCE775", false));
        colorOptions.add(new ColorItem("#E6EE9C", false));
        colorOptions.add(new ColorItem("#F57F17", false));
        colorOptions.add(new ColorItem("#F9A825", false));
        colorOptions.add(new ColorItem("#FBC02D", false));
        colorOptions.add(new ColorItem("#FDD835", false));
        colorOptions.add(new ColorItem("#FFEB3B", false));
        colorOptions.add(new ColorItem("#FFEE58", false));
        colorOptions.add(new ColorItem("#FFF176", false));
        colorOptions.add(new ColorItem("#FFF59D", false));
        colorOptions.add(new ColorItem("#FF6F00", false));
        colorOptions.add(new ColorItem("#FF8F00", false));
        colorOptions.add(new ColorItem("#FFA000", false));
        colorOptions.add(new ColorItem("#FFB300", false));
        colorOptions.add(new ColorItem("#FFC107", false));
        colorOptions.add(new ColorItem("#FFCA28", false));
        colorOptions.add(new ColorItem("#FFD54F", false));
        colorOptions.add(new ColorItem("#FFE082", false));
        colorOptions.add(new ColorItem("#E65100", false));
        colorOptions.add(new ColorItem("#EF6C00", false));
        colorOptions.add(new ColorItem("#F57C00", false));
        colorOptions.add(new ColorItem("#FB8C00", false));
        colorOptions.add(new ColorItem("#FF9800", false));
        colorOptions.add(new ColorItem("#FFA726", false));
        colorOptions.add(new ColorItem("#FFB74D", false));
        colorOptions.add(new ColorItem("#FFCC80", false));
        colorOptions.add(new ColorItem("#BF360C", false));
        colorOptions.add(new ColorItem("#D84315", false));
        colorOptions.add(new ColorItem("#E64A19", false));
        colorOptions.add(new ColorItem("#F4511E", false));
        colorOptions.add(new ColorItem("#FF5722", false));
        colorOptions.add(new ColorItem("#FF7043", false));
        colorOptions.add(new ColorItem("#FF8A65", false));
        colorOptions.add(new ColorItem("#FFAB91", false));
        colorOptions.add(new ColorItem("#3E2723", false));
        colorOptions.add(new ColorItem("#4E342E", false));
        colorOptions.add(new ColorItem("#5D4037", false));
        colorOptions.add(new ColorItem("#6D4C41", false));
        colorOptions.add(new ColorItem("#795548", false));
        colorOptions.add(new ColorItem("#8D6E63", false));
        colorOptions.add(new ColorItem("#A1887F", false));
        // This is the 136th and final entry, at index 135. Appending new entries after it keeps
        // the indices of all earlier entries, while inserting one higher up shifts every later
        // entry's index by one.
        colorOptions.add(new ColorItem("#BCAAA4", false));

        // The whole list is built before it is returned, so a caller never sees a partly filled
        // list.
        return colorOptions;
    }
}
