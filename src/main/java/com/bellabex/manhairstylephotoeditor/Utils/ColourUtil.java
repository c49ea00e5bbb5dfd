package com.bellabex.manhairstylephotoeditor.Utils;

import java.util.ArrayList;

/**
 * Supplies a list of Android holo colour resource ids.
 */
public class ColourUtil {

    static ArrayList<Integer> colourArray = new ArrayList<>();

    /**
     * Fills the shared static list with ten resource ids (not colour values) and returns that
     * same list; callers must resolve them through Resources.
     */
    public static ArrayList<Integer> getColourArray() {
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
