/*
 * Checks the photo editor's stickers, colour panel and hand-off to the curve screen. Setup sets up
 * external storage and a local asset server, then inserts three sticker categories and five
 * stickers. Only hair_1.png is copied onto disk, and gone.png is lacking on the server.
 * CropImageActivity is then built on a white 200×200 photo. Tests open panels by tag, click items
 * in their recycler lists and read the children of the FL_Main frame, which gains one ImageView
 * per placed sticker. The fragment statics counter, cnt and recyclerView_stickers carry panel
 * state between steps.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.ColourUtil;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.activities.CropImageActivity;
import com.bellabex.manhairstylephotoeditor.activities.CurveActivity;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.adapter.StickerAdapter;
import com.bellabex.manhairstylephotoeditor.beans.StickerBean;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class CropImageFragmentTest {
    /**
     * Sticker root under external storage; each category's files go in a sub-folder named after
     * it.
     */
    private static final String STICKERS = "sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/";
    private AssetServer server;
    private File stickers;
    private CropImageActivity editor;
    private FrameLayout photo;

    @Before
    public void openTheEditor() throws Exception {
        // External storage is set up before the path is resolved, and the asset server is started
        // before the screen loads.
        stickers = new File(AppHost.useExternalStorage(), STICKERS);
        server = AppHost.startAssetServer();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // Party Hats has id 6, the value cnt takes when that category is chosen; stickers 11 and
        // 12 both belong to it.
        db.execSQL("INSERT INTO StickerCategoryMaster VALUES (1, 'Hair'), (2, 'Mustache'), (6, 'Party Hats')");
        db.execSQL("INSERT INTO StickerMaster VALUES (1, 1, 'Hair 1', 'hair_1.png'), (2, 1, 'Hair 2', 'hair_2.png'),"
                + " (3, 2, 'Mustache 1', 'mustache_1.png'), (11, 6, 'Party Hats 1', 'party_hats_1.png'), (12, 6, 'Gone', 'gone.png')");
        db.close();
        new File(stickers, "Hair").mkdirs();
        // Only hair_1.png is on disk, so a Hair sticker goes straight onto the photo, while Party
        // Hats ones must be fetched.
        Files.copy(new File("stubs/assetserver/Stickers/Hair/hair_1.png").toPath(), new File(stickers, "Hair/hair_1.png").toPath());

        CommonUtilities.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        CommonUtilities.bitmap.eraseColor(Color.WHITE);
        editor = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        photo = (FrameLayout) editor.findViewById(R.id.FL_Main);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void tap(String panelName) {
        // Panel buttons are found by tag, and the looper is run so posted view changes take effect
        // before any assertion.
        editor.getWindow().getDecorView().findViewWithTag(panelName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View panel(int id) {
        return editor.findViewById(id);
    }

    /**
     * The item at the position of the first list in the given view.
     */
    private static View item(View parent, int position) {
        // Descends through first children until it reaches a RecyclerView. findViewByPosition
        // returns only laid-out items, so the position must be visible.
        View list = parent;
        while (!(list instanceof RecyclerView)) {
            list = ((ViewGroup) list).getChildAt(0);
        }
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
    }

    private ImageView putOnHair() {
        tap("LL_Hair");
        item(panel(R.id.LL_Hair), 0).findViewById(R.id.imgPIPFramePreview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A placed sticker is added last to the photo frame, so the last child is the one just put
        // on.
        return (ImageView) photo.getChildAt(photo.getChildCount() - 1);
    }

    /**
     * The sticker at the position in the Stickers panel's Party Hats category.
     */
    private View partyHat(int position) {
        // Category position 2 is Party Hats. In its list, position 0 gives party_hats_1.png and
        // position 1 gives gone.png.
        tap("LL_StickersView");
        item(editor.findViewById(R.id.recyclerView_category), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return item(CropImageFragment.recyclerView_stickers, position);
    }

    @Test
    public void barButtonsOpenTheirPanelAndBackClosesIt() {
        tap("LL_Hair");
        // The counter reads 1 with Hair open, 3 with Colour open, and 0 after the open button is
        // tapped again or back closes the panel. A second back with nothing open finishes the
        // editor.
        assertEquals(1, CropImageFragment.counter);
        assertEquals(View.VISIBLE, panel(R.id.LL_Hair).getVisibility());
        tap("LL_Color");
        assertEquals(3, CropImageFragment.counter);
        assertEquals(View.GONE, panel(R.id.LL_Hair).getVisibility());
        assertEquals(View.VISIBLE, panel(R.id.LL_Color).getVisibility());
        tap("LL_Color");
        assertEquals(0, CropImageFragment.counter);
        tap("LL_Mustache");
        editor.onBackPressed();
        assertEquals(0, CropImageFragment.counter);
        assertEquals(View.GONE, panel(R.id.LL_Mustache).getVisibility());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void stickersPanelListsCategoriesAndBackClosesTheChosenOneFirst() {
        tap("LL_StickersView");
        assertEquals(7, CropImageFragment.counter);
        RecyclerView categories = (RecyclerView) editor.findViewById(R.id.recyclerView_category);
        assertEquals(3, categories.getAdapter().getItemCount());
        item(categories, 2).performClick();
        // Choosing Party Hats sets cnt to its id "6" and shows its two stickers. The first back
        // only clears cnt and hides that list, keeping the panel open with counter 7; the second
        // back closes the panel.
        assertEquals("6", CropImageFragment.cnt);
        assertEquals(View.VISIBLE, CropImageFragment.recyclerView_stickers.getVisibility());
        assertEquals(2, CropImageFragment.recyclerView_stickers.getAdapter().getItemCount());

        editor.onBackPressed();
        assertEquals("", CropImageFragment.cnt);
        assertEquals(View.GONE, CropImageFragment.recyclerView_stickers.getVisibility());
        assertEquals(7, CropImageFragment.counter);
        editor.onBackPressed();
        assertEquals(0, CropImageFragment.counter);
        assertEquals(View.GONE, panel(R.id.LL_StickersView).getVisibility());
    }

    @Test
    public void aStickerOnDiskGoesOnThePhotoAndFollowsTheFinger() {
        ImageView sticker = putOnHair();
        // The frame holds the photo plus the one new sticker, whose drawable is 96 wide.
        assertEquals(2, photo.getChildCount());
        assertEquals(96, sticker.getDrawable().getIntrinsicWidth());

        float x = sticker.getX();
        long now = SystemClock.uptimeMillis();
        // Down at x 10 and then a move to x 40 must shift the sticker by the 30-pixel difference.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(x + 30, sticker.getX(), 0.01);
    }

    @Test
    public void aMissingStickerIsDownloadedThenPutOnThePhoto() throws Exception {
        View row = partyHat(0);
        row.findViewById(R.id.imgPIPFramePreview).performClick();
        // The fetch runs in the background, so the test waits until the sticker is added. The
        // row's progress must then be hidden at 100, and the file on disk must be byte-identical
        // to the server's.
        AppHost.waitFor(() -> photo.getChildCount() == 2);

        assertEquals(View.GONE, row.findViewById(R.id.LL_Progress).getVisibility());
        assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.progressBar2)).getProgress());
        // The category folder on disk is named "Party%20Hats", keeping the encoded space.
        assertArrayEquals(Files.readAllBytes(new File("stubs/assetserver/Stickers/Party Hats/party_hats_1.png").toPath()),
                Files.readAllBytes(new File(stickers, "Party%20Hats/party_hats_1.png").toPath()));
    }

    @Test
    public void aStickerTheServerLacksLeavesNoFileAndNothingOnThePhoto() throws Exception {
        View row = partyHat(1);
        row.findViewById(R.id.imgPIPFramePreview).performClick();
        // The progress row shows at once and hides when the request fails. No sticker is added and
        // no file is left behind.
        assertEquals(View.VISIBLE, row.findViewById(R.id.LL_Progress).getVisibility());
        AppHost.waitFor(() -> row.findViewById(R.id.LL_Progress).getVisibility() == View.GONE);

        assertEquals(1, photo.getChildCount());
        assertFalse(new File(stickers, "Party%20Hats/gone.png").exists());
    }

    /**
     * A tile bound to a sticker the server has, then, before that arrives, to the one on disk.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void rebindToTheStickerOnDisk(RecyclerView.Adapter adapter) throws Exception {
        // Dropping Picasso's cached copy of the party hat URL makes the bind fetch it from the
        // server again.
        Picasso.with(editor).invalidate(CommonUtilities.StickerUrl + "Party%20Hats/party_hats_1.png");
        RecyclerView parent = CropImageFragment.recyclerView_stickers;
        // rebound is bound to the server sticker and then, before that load ends, to the one on
        // disk. other is bound to the server sticker only, so the test can wait until that fetch
        // has finished.
        RecyclerView.ViewHolder rebound = adapter.onCreateViewHolder(parent, 0), other = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(rebound, 0);
        adapter.onBindViewHolder(other, 0);
        adapter.onBindViewHolder(rebound, 1);
        ImageView loaded = (ImageView) other.itemView.findViewById(R.id.imgPIPFramePreview);
        AppHost.waitFor(() -> loaded.getDrawable() != null);

        Bitmap onDisk = BitmapFactory.decodeFile(new File(stickers, "Hair/hair_1.png").getPath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) rebound.itemView.findViewById(R.id.imgPIPFramePreview)).getDrawable()).getBitmap();
        // After the late load, rebound must still show the disk sticker. The centre (48,48) of the
        // 96-wide image is compared with the centre of the shown bitmap.
        assertEquals(onDisk.getPixel(48, 48), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aReboundTileKeepsTheStickerOnDisk() throws Exception {
        ArrayList<StickerBean> list = new ArrayList<>();
        list.add(new StickerBean("11", "6", "Party Hats 1", "party_hats_1.png", "Party Hats"));
        list.add(new StickerBean("1", "1", "Hair 1", "hair_1.png", "Hair"));
        // The same check runs on the StickerAdapter and StickerBean of the second package, after
        // that package's StickerUrl is pointed at this server.
        rebindToTheStickerOnDisk(new StickerAdapter(list, editor));
        com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities.StickerUrl = CommonUtilities.StickerUrl;
        ArrayList<com.galrotec.manhairstylephotoeditor.beans.StickerBean> older = new ArrayList<>();
        older.add(new com.galrotec.manhairstylephotoeditor.beans.StickerBean("11", "6", "Party Hats 1", "party_hats_1.png", "Party Hats"));
        older.add(new com.galrotec.manhairstylephotoeditor.beans.StickerBean("1", "1", "Hair 1", "hair_1.png", "Hair"));
        rebindToTheStickerOnDisk(new com.galrotec.manhairstylephotoeditor.adapter.StickerAdapter(older, editor));
    }

    @Test
    public void aColourTintsTheLastSticker() {
        putOnHair();
        ImageView last = putOnHair();
        tap("LL_Color");
        item(panel(R.id.LL_Color), 1).performClick();
        int colour = editor.getResources().getColor(ColourUtil.getColourArray().get(1));
        // The colour item at position 1 tints only the most recently placed sticker, with a
        // MULTIPLY filter of ColourUtil's colour 1. The first sticker, child 1, keeps no filter.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY), last.getColorFilter());
        assertEquals(null, ((ImageView) photo.getChildAt(1)).getColorFilter());
    }

    @Test
    public void doneHandsThePhotoWithItsStickersToTheCurveScreen() {
        putOnHair();
        // Done must clear this value before the curve screen opens.
        CurveActivity.LastCurve = "2";
        shadowOf(editor).clickMenuItem(R.id.action_done);

        assertEquals(CurveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", CurveActivity.LastCurve);
        Bitmap picture = CurveActivity.MainBitmap;
        // MainBitmap keeps the photo's width of 200, stays white at the corner and has
        // rgb(92,58,30) at the centre, so the sticker is drawn into it.
        assertEquals(200, picture.getWidth());
        assertEquals(Color.WHITE, picture.getPixel(5, 5));
        assertEquals(Color.rgb(92, 58, 30), picture.getPixel(100, 100));
    }
}
