package com.bellabex.manhairstylephotoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until Splash has opened MainActivity and the presets are in.
     */
    private void launchAndWaitForHome() throws Exception {
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup();
        final boolean[] home = {false};
        AppHost.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            home[0] |= next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
            return home[0] && !new AppPrefs(app).getLastcurveId().equals("");
        });
    }

    private long rows(String table) {
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    @Test
    public void firstLaunchSeedsThePresetsThenOpensHome() throws Exception {
        launchAndWaitForHome();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("4", new AppPrefs(app).getLastcurveId());

        ArrayList<CurveBean> presets = new DatabaseAdapter(app).getCurvePoints();
        assertEquals(4, presets.size());
        assertEquals("Warm", presets.get(0).getCurveName());
        for (CurveBean preset : presets) {
            assertEquals(Integer.parseInt(preset.getRPoint()), preset.getRPoints().size());
            assertEquals(Integer.parseInt(preset.getGPoint()), preset.getGPoints().size());
            assertEquals(Integer.parseInt(preset.getBPoint()), preset.getBPoints().size());
            assertEquals(Integer.parseInt(preset.getRGBPoint()), preset.getRGBPoints().size());
        }
        assertEquals("170", presets.get(0).getRPoints().get(1).getYValue());
    }

    @Test
    public void laterLaunchesAddNoRows() throws Exception {
        launchAndWaitForHome();
        long curves = rows("CurveMaster"), points = rows("RPointMaster");
        launchAndWaitForHome();
        assertEquals(curves, rows("CurveMaster"));
        assertEquals(points, rows("RPointMaster"));
    }

    @Test
    public void offlineWarnsAndStillGoesOn() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchAndWaitForHome();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network / Internet Problem !", dialog.getTitleText());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
