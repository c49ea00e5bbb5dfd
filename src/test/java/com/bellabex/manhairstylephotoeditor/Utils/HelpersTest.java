package com.bellabex.manhairstylephotoeditor.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void lengthCountsAsciiAsHalfAndRoundsHalfUp() {
        assertEquals(0, CommonUtilities.calculateLength(""));
        assertEquals(2, CommonUtilities.calculateLength("abc"));
        assertEquals(2, CommonUtilities.calculateLength("ab\u4e2d"));
        assertEquals(3, CommonUtilities.calculateLength("\u4e2d\u6587\u0000"));
    }

    @Test
    public void displayMessageBroadcastsTheText() {
        Application app = RuntimeEnvironment.getApplication();
        CommonUtilities.displayMessage(app, "hello");
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, sent.getAction());
        assertEquals("hello", sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }

    @Test
    public void fileFoundOnlyForAStickerInItsCategoryFolder() throws Exception {
        File hair = new File(Environment.getExternalStorageDirectory(),
                "sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/Hair");
        hair.mkdirs();
        new File(hair, "hair_1.png").createNewFile();
        assertTrue(CommonUtilities.isFileFound("Hair", "hair_1.png"));
        assertFalse(CommonUtilities.isFileFound("Hair", "hair_2.png"));
        assertFalse(CommonUtilities.isFileFound("Eyes", "hair_1.png"));
    }

    @Test
    public void colourArrayHoldsTheTenHoloColoursEachTime() {
        List<Integer> holo = Arrays.asList(android.R.color.holo_blue_bright, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_dark, android.R.color.holo_orange_light, android.R.color.holo_purple,
                android.R.color.holo_red_dark, android.R.color.holo_red_light);
        assertEquals(holo, ColourUtil.getColourArray().subList(0, 10));
        com.galrotec.manhairstylephotoeditor.Utils.ColourUtil.getColourArray();
        assertEquals(holo, com.galrotec.manhairstylephotoeditor.Utils.ColourUtil.getColourArray());
    }
}
