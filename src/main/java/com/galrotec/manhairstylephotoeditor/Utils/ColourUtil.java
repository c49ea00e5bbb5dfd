/*
 * Supplies a fixed list of ten Android holo colour resource IDs.
 */
package com.galrotec.manhairstylephotoeditor.Utils;

import java.util.ArrayList;

public class ColourUtil {

/**
 * Shared static list: every call clears it and refills it, so all callers hold the same list
 * object.
 */
static ArrayList<Integer> colourArray = new ArrayList<>();

    /**
     * The entries are resource IDs, not ARGB values, and must be resolved through Resources before
     * drawing.
     */
    public static ArrayList<Integer> getColourArray(){
        colourArray.clear();
        colourArray.add(android.R.color.holo_blue_bright);
        colourArray.add(android.R.color.holo_blue_dark);
        colourArray.add(android.R.color.holo_blue_light);
        colourArray.add(android.R.color.holo_green_dark);
        colourArray.add(android.R.color.holo_green_light);
        colourArray.add(android.R.color.holo_orange_dark);
        colourArray.add(android.R.color.holo_orange_light);
        colourArray.add(android.R.color.holo_purple);
        colourArray.add(android.R.color.holo_red_dark);
        colourArray.add(android.R.color.holo_red_light);
        return colourArray;
    }
}
