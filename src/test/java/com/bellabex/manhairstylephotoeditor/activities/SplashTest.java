/*
 * Checks the splash screen's first-run work: seeding the preset curves into the database, starting
 * DownloadService and opening MainActivity exactly once. Background threads get real time to
 * finish and the main looper gets virtual time to run what they post. After that the
 * started-activity queue is drained and counted. Later launches must add no rows, and with no
 * active network a warning dialog must be confirmed before home opens.
 */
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
import android.os.Looper;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs Splash and its background work until MainActivity has been opened and the presets are
     * in, then lets every later step run out; returns how many times MainActivity was opened.
     */
    private int homesOpened() throws Exception {
        int[] homes = {0};
        Callable<Boolean> opened = () -> {
            // Drains every intent the application started and counts the MainActivity ones, so a
            // duplicate start is caught and not only the first.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                homes[0] += next.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
            }
            // Done only when home has opened and AppPrefs holds a non-empty last curve id.
            return homes[0] > 0 && !new AppPrefs(app).getLastcurveId().equals("");
        };
        AppHost.waitFor(opened);
        // After the wait, more time is run and the queue is drained once more, so a later extra
        // MainActivity start still adds to the count.
        settle();
        opened.call();
        return homes[0];
    }

    /**
     * Lets the background work that is under way post its results, then runs what they start.
     */
    private void settle() throws Exception {
        // The sleep gives background threads real time to post. idleFor then runs two seconds of
        // main-looper virtual time, which covers delayed posts.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void launch() {
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    private long rows(String table) {
        // Opens the app's database file directly and counts the rows of the table.
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    @Test
    public void firstLaunchSeedsThePresetsThenOpensHomeOnce() throws Exception {
        launch();
        assertEquals(1, homesOpened());
        // After one MainActivity start, the download service has been started and the last curve
        // id is "4".
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("4", new AppPrefs(app).getLastcurveId());

        ArrayList<CurveBean> presets = new DatabaseAdapter(app).getCurvePoints();
        assertEquals(4, presets.size());
        assertEquals("Warm", presets.get(0).getCurveName());
        for (CurveBean preset : presets) {
            // Each preset's stored point counts match the number of points loaded per channel. The
            // first preset, Warm, has y 170 at its second red point.
            assertEquals(Integer.parseInt(preset.getRPoint()), preset.getRPoints().size());
            assertEquals(Integer.parseInt(preset.getGPoint()), preset.getGPoints().size());
            assertEquals(Integer.parseInt(preset.getBPoint()), preset.getBPoints().size());
            assertEquals(Integer.parseInt(preset.getRGBPoint()), preset.getRGBPoints().size());
        }
        assertEquals("170", presets.get(0).getRPoints().get(1).getYValue());
    }

    @Test
    public void laterLaunchesAddNoRows() throws Exception {
        launch();
        homesOpened();
        // Row counts after the first run are kept and compared after a second launch, which must
        // still open home only once.
        long curves = rows("CurveMaster"), points = rows("RPointMaster");
        launch();
        assertEquals(1, homesOpened());
        assertEquals(curves, rows("CurveMaster"));
        assertEquals(points, rows("RPointMaster"));
    }

    @Test
    public void offlineWarnsAndGoesOnOnceConfirmed() throws Exception {
        // A null active network puts the device offline. Seeding still completes, but no activity
        // starts until the "Network / Internet Problem !" dialog is confirmed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        AppHost.waitFor(() -> !new AppPrefs(app).getLastcurveId().equals(""));
        settle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network / Internet Problem !", dialog.getTitleText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(1, homesOpened());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
