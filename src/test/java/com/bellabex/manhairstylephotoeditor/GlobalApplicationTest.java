/*
 * Checks that starting the application creates the app's nine tables. Robolectric builds the
 * application before the test runs, and the test reads the table names back from sqlite_master.
 */
package com.bellabex.manhairstylephotoeditor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void startCreatesTheNineTables() {
        Context app = RuntimeEnvironment.getApplication();
        // Confirms that the app's own Application class was built, so its start-up code ran.
        assertEquals(GlobalApplication.class, app.getClass());
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        // Android adds android_metadata itself, so it is left out of the list.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name != 'android_metadata'", null);
        ArrayList<String> tables = new ArrayList<>();
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        db.close();
        // Sorting makes the check independent of the order sqlite_master returns; the expected
        // list is alphabetical.
        Collections.sort(tables);
        assertEquals(Arrays.asList("AppMaster", "BPointMaster", "CurveMaster", "GPointMaster", "RGBPointMaster",
                "RPointMaster", "StickerCategoryMaster", "StickerMaster", "TodayTrandingMaster"), tables);
    }
}
