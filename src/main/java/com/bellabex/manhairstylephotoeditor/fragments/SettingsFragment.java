/*
 * An activity, despite its name, that lists app-data entries from DatabaseAdapter in a ListView
 * through SettingAdapter. It then requests an interstitial ad whose listener shows it as soon as
 * it has loaded.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.adapter.SettingAdapter;
import com.bellabex.manhairstylephotoeditor.beans.AppDataBeans;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsFragment extends AppCompatActivity {

    View view;
    ListView listView;
    private SettingAdapter settingsAdapter;
    ArrayList<AppDataBeans> appDataBeansArrayList;
    DatabaseAdapter databaseAdapter;
    RelativeLayout RL_BannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);

        listView = (ListView) findViewById(R.id.listView);
        appDataBeansArrayList = new ArrayList<>();
        databaseAdapter=new DatabaseAdapter(this);

        // Today's entries are added before the others and the whole list is then reversed.
        // Example: today [A,B] and others [C,D] give [D,C,B,A].
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        Collections.reverse(appDataBeansArrayList);

        settingsAdapter = new SettingAdapter(this, R.layout.setting_list_item, appDataBeansArrayList);
        listView.setAdapter(settingsAdapter);

        displayAdMobInAd();
    }

    public InterstitialAd interstitial;

    /**
     * Creates the interstitial, requests an ad with the test device from CommonUtilities, and then
     * attaches a listener. Only onAdLoaded adds behaviour; the other callbacks just call super.
     */
    public void displayAdMobInAd()
    {

        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId (CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException io) {

        } catch (Exception e) {

        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(CommonUtilities.TestDeviceID)
                .build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown the moment it loads, with no user action.
                displayInterstitial();


            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Shows the ad only once it has loaded; any exception raised while showing is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

}
