/*
 * Hosts the crop and editing screen. On creation it initialises the Facebook SDK, starts loading a
 * Facebook interstitial ad and places CropImageFragment in the MainContainer view. The back button
 * is routed through the fragment's static counter, which picks a panel to animate instead of
 * leaving the screen; only when the counter is 0 does the activity close. The interstitial is
 * shown as soon as it loads and is destroyed together with the activity.
 */
package com.galrotec.manhairstylephotoeditor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.galrotec.manhairstylephotoeditor.R;
import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.fragments.CropImageFragment;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;

public class CropImageActivity extends AppCompatActivity implements InterstitialAdListener {

    public static NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // The SDK is initialised before the event logger is activated and before the ad is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        loadInterstitialAd();
        FragmentManager fragmentManager = getSupportFragmentManager();
        CropImageFragment cropImageFragment = new CropImageFragment();
        fragmentManager.beginTransaction().replace(R.id.MainContainer, cropImageFragment).commit();
    }


    @Override
    public void onBackPressed() {
        // Counter values 1 to 6 each name a panel layout passed to startAnimation; for example,
        // counter 3 animates "LL_Color". Any other non-zero value outside 1 to 7 hits the default
        // case, so the press is consumed and nothing happens.
        if (CropImageFragment.counter != 0) {
            switch (CropImageFragment.counter) {
                case 1:
                    CropImageFragment.startAnimation("LL_Hair");
                    break;

                case 2:
                    CropImageFragment.startAnimation("LL_Mustache");
                    break;

                case 3:
                    CropImageFragment.startAnimation("LL_Color");
                    break;

                case 4:
                    CropImageFragment.startAnimation("LL_Ears");
                    break;

                case 5:
                    CropImageFragment.startAnimation("LL_Eyes");
                    break;

                case 6:
                    CropImageFragment.startAnimation("LL_Spects");
                    break;

                // When cnt is non-empty, case 7 takes two presses: the first flies out the sticker
                // list and clears cnt, and the second animates the sticker view.
                case 7:
                    if (!CropImageFragment.cnt.equals("")) {
                        CropImageFragment.SingleflyOut(CropImageFragment.recyclerView_stickers);
                        CropImageFragment.cnt = "";
                    } else {
                        CropImageFragment.startAnimation("LL_StickersView");
                    }
                    break;

                default:
                    break;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // interstitialAd is created in onCreate through loadInterstitialAd, so it is set by the
        // time this runs.
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        // Uses the placement key from CommonUtilities and registers this activity as the listener;
        // loadAd works asynchronously and reports back through onAdLoaded or onError.
        interstitialAd = new InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * Load errors are ignored: no ad appears and the screen works as usual.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown the moment it finishes loading, with no further check, so it can appear
        // at any point after the screen opens.
        interstitialAd.show();

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
