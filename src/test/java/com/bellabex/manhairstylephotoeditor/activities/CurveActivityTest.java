/*
 * Checks the curve screen under Robolectric. Splash runs first so the preset curves are in the
 * database; then the picture statics are filled and CurveActivity is built. Tests tap preview
 * tiles in the recycler list and read the bitmap CurveFragment.imageView shows, comparing pixels
 * with values worked out from each curve's points. They also save through the menu and answer the
 * back dialog. The static state in CurveActivity, CurveFragment and CommonUtilities is shared, so
 * the setup method sets it again before each screen is built.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.fragments.CurveFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CurveActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CurveActivity curves;

    /**
     * The presets as Splash seeds them, and a picture handed over by the editor.
     */
    @Before
    public void openTheCurveScreen() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        // The wait ends once AppPrefs holds a non-empty last curve id, the same signal SplashTest
        // waits on for the seeded presets.
        AppHost.waitFor(() -> !new AppPrefs(app).getLastcurveId().equals(""));
        CommonUtilities.bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The statics are filled before setup so the screen opens on a 40×40 picture of
        // rgb(100,150,200), read at pixel (20,20) in every test.
        CurveActivity.MainBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        CurveActivity.MainBitmap.eraseColor(Color.rgb(100, 150, 200));
        // An empty LastCurve lets the screen open with no preset applied.
        CurveActivity.LastCurve = "";
        curves = Robolectric.buildActivity(CurveActivity.class).setup().get();
    }

    /**
     * Clicks the preview inside the list item at the position and returns the bitmap CurveFragment
     * shows afterwards. findViewByPosition finds only laid-out items, so the position must be on
     * screen.
     */
    private Bitmap tap(int position) {
        RecyclerView list = (RecyclerView) curves.findViewById(R.id.recycler_view);
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.imgPIPFramePreview).performClick();
        return ((BitmapDrawable) CurveFragment.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void aPresetMapsEachChannelThroughItsCurve() {
        RecyclerView list = (RecyclerView) curves.findViewById(R.id.recycler_view);
        // Five tiles: position 0 leaves the picture unchanged, and the four seeded presets follow
        // it, with Warm at position 1.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Color.rgb(100, 150, 200), tap(0).getPixel(20, 20));
        // Warm: R through (0,20) (128,170), G through (128,135) (255,245), B through (128,100) (255,210)
        Bitmap warm = tap(1);
        // Each channel lies on the straight line between its two nearest points: R 20 +
        // 150·100/128 ≈ 137, G 135 + 110·22/127 ≈ 154, B 100 + 110·72/127 ≈ 162.
        assertEquals(Color.rgb(137, 154, 162), warm.getPixel(20, 20));
        // A second tap on the same tile gives back the very same Bitmap object.
        assertSame(warm, tap(1));
        // Tile 0 brings back the starting colour, so presets are applied to the untouched picture
        // and don't stack.
        assertEquals(Color.rgb(100, 150, 200), tap(0).getPixel(20, 20));
    }

    @Test
    public void aStoredPresetAlsoAppliesItsCurveOverAllChannels() {
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The 2, 2, 2 and 3 match the numbers of point rows inserted below for R, G, B and the
        // combined RGB curve. R, G and B are identity lines from (0,0) to (255,255).
        db.execSQL("INSERT INTO CurveMaster VALUES ('5', '2', '2', '2', '3', 'Dark')");
        for (String table : new String[]{"RPointMaster", "GPointMaster", "BPointMaster"}) {
            db.execSQL("INSERT INTO " + table + "(CurveID, XValue, YValue) VALUES ('5', '0', '0'), ('5', '255', '255')");
        }
        db.execSQL("INSERT INTO RGBPointMaster(CurveID, XValue, YValue) VALUES ('5', '0', '0'), ('5', '128', '64'), ('5', '255', '255')");
        db.close();
        Bitmap picture = CurveActivity.MainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Only the RGB curve changes the pixel, and it acts on every channel: 100·64/128 = 50, 64
        // + 191·22/127 ≈ 97, and 64 + 191·72/127 ≈ 172.
        assertEquals(Color.rgb(50, 97, 172), CurveFragment.getCurvedBitmap("5", picture).getPixel(20, 20));
    }

    @Test
    public void aPresetAppliesAgainOnTheNextPicture() {
        tap(2);
        // The first screen is finished and LastCurve is cleared before a second screen is built on
        // the same MainBitmap. That screen must open unchanged, and tile 2 must still alter the
        // pixel.
        curves.finish();
        CurveActivity.LastCurve = "";
        curves = Robolectric.buildActivity(CurveActivity.class).setup().get();
        assertEquals(Color.rgb(100, 150, 200), ((BitmapDrawable) CurveFragment.imageView.getDrawable()).getBitmap().getPixel(20, 20));
        assertFalse(tap(2).getPixel(20, 20) == Color.rgb(100, 150, 200));
    }

    @Test
    public void saveWritesTheGalleryPictureAndShowsIt() {
        tap(3);
        shadowOf(curves).clickMenuItem(R.id.action_save);

        // Saving writes exactly one file in ManHairStyle/Gallery under external storage, named
        // photox_ plus digits with a .jpg extension.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ManHairStyle/Gallery").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photox_\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(picture.getWidth() > 0);
        // The first MediaStore insert records the file's absolute path. DATE_ADDED and
        // DATE_MODIFIED are checked in seconds within 60, and DATE_TAKEN in milliseconds within
        // 60000, so all three fall within a minute of now.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved[0].getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        long now = System.currentTimeMillis();
        assertEquals(now / 1000, row.getAsLong(MediaStore.Images.Media.DATE_ADDED), 60);
        assertEquals(now / 1000, row.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), 60);
        assertEquals(now, row.getAsLong(MediaStore.Images.Media.DATE_TAKEN), 60000);
        assertTrue(curves.isFinishing());

        // The activity finishes and starts the next screen with the saved path in FinalURI.
        // FinalImagePreview built from that intent must show the file's width and centre colour.
        Intent next = shadowOf(curves).getNextStartedActivity();
        assertEquals(saved[0].getPath(), next.getStringExtra("FinalURI"));
        FinalImagePreview preview = Robolectric.buildActivity(FinalImagePreview.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgFinal)).getDrawable()).getBitmap();
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aSaveThatCannotOpenItsFileClosesTheProgressAndStays() throws Exception {
        // A regular file created where the Gallery folder belongs makes the save fail to open its
        // output. The progress dialog must close, the screen stay open, and nothing be started.
        File gallery = new File(Environment.getExternalStorageDirectory(), "ManHairStyle/Gallery");
        gallery.getParentFile().mkdirs();
        gallery.createNewFile();
        shadowOf(curves).clickMenuItem(R.id.action_save);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(curves.isFinishing());
        assertEquals(null, shadowOf(curves).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Back shows an "Are you sure?" dialog. Cancel keeps the screen once the main looper has
        // run the queued dismissal; confirm finishes it and starts MainActivity.
        curves.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", dialog.getTitleText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(curves.isFinishing());

        curves.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(curves.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(curves).getNextStartedActivity().getComponent().getClassName());
    }
}
