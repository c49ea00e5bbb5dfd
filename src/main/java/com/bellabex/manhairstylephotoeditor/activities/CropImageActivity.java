/*
 * Hosts CropImageFragment and loads a full-screen ad that is shown as soon as it arrives. onCreate
 * sets the layout, starts the Facebook SDK and app event logging, requests the ad, then places the
 * fragment in MainContainer. The back key reads the fragment's static counter and cnt to close the
 * open panel before it leaves the screen.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.fragments.CropImageFragment;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;

public class CropImageActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Created in onCreate and destroyed in onDestroy, so onDestroy relies on loadInterstitialAd
     * having run.
     */
    private InterstitialAd interstitialAd;
    public static NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        loadInterstitialAd();

        FragmentManager fragmentManager = getSupportFragmentManager();
        CropImageFragment cropImageFragment = new CropImageFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.MainContainer, cropImageFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // A non-zero counter means a panel is open, and its value picks which panel to animate;
        // for example, 3 animates LL_Color. Non-zero values outside 1 to 7 match no case, so back
        // then does nothing. Zero falls through to the default back behaviour.
        if (CropImageFragment.counter != 0)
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
                case 7:
                    // For the stickers panel, an empty cnt animates the panel itself. Otherwise
                    // the sticker list flies out and cnt is cleared, so the next back press closes
                    // the panel.
                    if (CropImageFragment.cnt.equals(""))
                        CropImageFragment.startAnimation("LL_StickersView");
                    else {
                        CropImageFragment.SingleflyOut(CropImageFragment.recyclerView_stickers);
                        CropImageFragment.cnt = "";
                    }
                    break;
            }
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }

    //region Interstitial Ad
    private void loadInterstitialAd() {
        // Uses the placement id from CommonUtilities and registers this activity as the listener
        // before loadAd, so the callbacks below receive the results.
        interstitialAd = new InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(this);
        // Load ads into Interstitial Ads
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the ad as soon as it loads; onError does nothing, so a failed load shows nothing.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
    //endregion

}
