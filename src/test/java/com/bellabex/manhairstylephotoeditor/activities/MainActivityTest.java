/*
 * Checks the home screen. Setup grants storage write permission and builds MainActivity, and tests
 * then click tiles and icons and read the intents the shadow records. A shot or picked photo goes
 * to the android-crop screen, whose result opens the app's own CropImageActivity. Back is checked
 * through the rating dialog, whose answer decides whether the next back press closes the app. One
 * test ends the activity and checks that no work stays scheduled on the main looper.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.fragments.PrivacyPolicyFragment;
import com.bellabex.manhairstylephotoeditor.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private ShadowActivity screen;

    @Before
    public void openHome() {
        // Granted before setup, so the screen starts with storage access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        screen = shadowOf(main);
    }

    /**
     * Clicks a button of the latest alert dialog, then runs the main looper so the queued click
     * handling is done before the caller checks state.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next intent the screen started, or null if the click started nothing.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return screen.getNextStartedActivity();
    }

    @Test
    public void tilesAndIconsOpenTheirScreens() {
        assertEquals(SettingsFragment.class.getName(), click(R.id.ic_setting).getComponent().getClassName());
        assertEquals(PrivacyPolicyFragment.class.getName(), click(R.id.ic_privacy).getComponent().getClassName());
        assertEquals(GalleryView.class.getName(), click(R.id.ll_mygallery).getComponent().getClassName());
        // Each store tile starts an intent whose data is its own market details URI.
        assertEquals(Uri.parse("market://details?id=org.chk.gmqi"), click(R.id.ll_gm).getData());
        assertEquals(Uri.parse("market://details?id=org.chk.gnqi"), click(R.id.ll_gn).getData());
        assertEquals(Uri.parse("market://details?id=com.photo.shimmerphotoeditor"), click(R.id.ll_shimmer).getData());
        assertEquals(Uri.parse("market://details?id=org.chk.vdiq"), click(R.id.ll_valentine).getData());
        assertEquals(Uri.parse("market://details?id=com.photo.squarephotolab"), click(R.id.ll_instasquare).getData());

        main.findViewById(R.id.ll_camera).performClick();
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera uses request code 1. Returning RESULT_OK with no data sends the Uri given as
        // EXTRA_OUTPUT on to the crop screen as its data.
        assertEquals(1, camera.requestCode);
        // the captured picture goes on to the crop screen
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(com.soundcloud.android.crop.CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    @Test
    public void aStoreLinkWithoutAStoreAppKeepsHome() {
        // With activity checking on, Robolectric throws for an intent no activity handles. The
        // click must be absorbed without finishing home.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.ll_gm).performClick();
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingHomeEndsItsRepeatingWork() {
        // After pause, stop and destroy, ten seconds of looper time are run. A next scheduled time
        // of zero means nothing is left queued, so repeating posts must end with the activity.
        home.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPickedPhotoIsCroppedThenOpensTheEditor() throws Exception {
        // A 200×200 all-red PNG in the cache folder is handed back from the picker as a file Uri.
        File photo = new File(main.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            picked.eraseColor(Color.RED);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(com.soundcloud.android.crop.CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The android-crop activity is built from the intent the app sent, and its result is
        // passed back by hand, since Robolectric does not carry results between activities.
        Activity cropScreen = Robolectric.buildActivity(com.soundcloud.android.crop.CropImageActivity.class, crop.intent).setup().get();
        // Done does nothing until the crop frame is on the picture.
        AppHost.waitFor(() -> cropScreen.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && cropScreen.isFinishing());
        screen.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // The crop result starts the app's CropImageActivity and leaves the picture in
        // CommonUtilities.bitmap.
        assertEquals(CropImageActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertNotNull(CommonUtilities.bitmap);
        // android-crop wrote the square it cut from the red photo
        Bitmap cropped = BitmapFactory.decodeFile(new File(main.getCacheDir(), "cropped").getPath());
        // The cropped file in the cache folder is square. Red above 240 and green below 16 leaves
        // a margin for encoding loss on the red source.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(Color.red(cropped.getPixel(10, 10)) > 240 && Color.green(cropped.getPixel(10, 10)) < 16);
    }

    @Test
    public void aCropErrorShowsItsMessage() {
        // A result carrying an IllegalStateException in the "error" extra shows that exception's
        // message as a toast and starts no screen.
        screen.callOnActivityResult(6709, 404, new Intent().putExtra("error", new IllegalStateException("Cannot crop")));
        assertEquals("Cannot crop", ShadowToast.getTextOfLatestToast());
        assertEquals(null, screen.getNextStartedActivity());
    }

    @Test
    public void backAsksForARatingUntilItIsAnswered() {
        // The first back press shows the rating dialog, and the neutral button keeps the app open
        // with the dialog coming back on the next press. The positive button opens the app's store
        // page but still keeps home. Only the third press, once the rating is answered, finishes.
        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.bellabex.manhairstylephotoeditor"), screen.getNextStartedActivity().getData());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noThanksAlsoLetsBackCloseTheApp() {
        // The negative button also counts as an answer, so the next back press finishes home at
        // once.
        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
