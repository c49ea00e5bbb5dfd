/*
 * Fills a list of app entries where each row shows an icon loaded with Picasso, a name and a
 * blinking install button that opens the store page for the entry's package name. The constructor
 * creates one native express ad and starts loading it. Each time getView binds the third row, it
 * moves that single ad view into the row's container. It hides the container on every other row.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.galrotec.manhairstylephotoeditor.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotec.manhairstylephotoeditor.R;
import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.galrotec.manhairstylephotoeditor.beans.AppDataBeans;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<AppDataBeans> {

    private Context mContext;
    ArrayList<AppDataBeans> appDataBeansArrayList;
    private int layoutResourceId;
    /**
     * Single ad view shared by the whole adapter; it can sit in only one row container at a time,
     * because a view has at most one parent.
     */
    NativeExpressAdView nativeAdView;

    public SettingAdapter(Context context, int layoutResourceId, ArrayList<AppDataBeans> appDataBeansArrayList) {
        super(context, layoutResourceId, appDataBeansArrayList);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.appDataBeansArrayList = appDataBeansArrayList;

        // Created once per adapter, so building a new adapter starts a new ad load.
        nativeAdView = new NativeExpressAdView(mContext);
        nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Fixed ad size in density-independent pixels, 360 wide by 132 high.
        nativeAdView.setAdSize(new AdSize(360, 132));

        AdRequest.Builder builder = new AdRequest.Builder();
        nativeAdView.loadAd(builder.addTestDevice(CommonUtilities.TestDeviceID).build());

        // The listener only logs when an ad arrives; nothing in the list is refreshed when it
        // loads.
        nativeAdView
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            Log.e("NativeAddStatus", "Loded");
                        } catch (Exception e) {

                        }
                    }
                });

    }


    /**
     * Returns the recycled or newly inflated row. Exceptions are caught and printed, so a failing
     * binding still returns whatever row exists. Inflation casts mContext to Activity, so the
     * adapter needs an Activity context; if the cast fails, the outer catch leaves row null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        try {
            // New rows look up their child views once and store them in the tag, and recycled rows
            // read them back.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) row.findViewById(R.id.AppIcon);
                holder.btn_install = (ImageView) row.findViewById(R.id.btn_install);
                holder.appname = (TextView) row.findViewById(R.id.AppName);
                holder.appdetail = (TextView) row.findViewById(R.id.AppDetail);
                holder.adViewContainer = (RelativeLayout) row.findViewById(R.id.adViewContainer);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }


            // the third row also hosts the native ad
            if (position == 2) {
                try {
                    holder.adViewContainer.setVisibility(View.VISIBLE);
                    // Clears whatever the recycled container held before the ad is added.
                    holder.adViewContainer.removeAllViews();
                    // After recycling, the shared ad view may still sit in another row's
                    // container. addView throws IllegalStateException for a child that already has
                    // a parent, so the ad is detached first.
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                    }
                    holder.adViewContainer.addView(nativeAdView);
                    // The ad row still shows its own list entry, the one at index 2.
                    final AppDataBeans item = appDataBeansArrayList.get(position);

                    Picasso.with(mContext).load(item.getIconPath()).into(holder.imageView);
                    holder.appname.setText(item.getAppName());

                    // The blink animation is loaded afresh for each binding and set on the install
                    // button.
                    Animation startAnimation = AnimationUtils.loadAnimation(
                            mContext.getApplicationContext(), R.anim.blink_animation);
                    holder.btn_install.setAnimation(startAnimation);

                    // The listener captures this binding's item, so a recycled button opens the
                    // package of the position it was last bound to.
                    holder.btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApp(item.getPackageName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A recycled row may last have been bound as row 2, so its container is hidden
                    // here; otherwise it would keep showing the ad.
                    holder.adViewContainer.setVisibility(View.GONE);
                    final AppDataBeans item = appDataBeansArrayList.get(position);

                    Picasso.with(mContext).load(item.getIconPath()).into(holder.imageView);
                    holder.appname.setText(item.getAppName());

                    Animation startAnimation = AnimationUtils.loadAnimation(
                            mContext.getApplicationContext(), R.anim.blink_animation);
                    holder.btn_install.setAnimation(startAnimation);

                    holder.btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApp(item.getPackageName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }


    public void getApp(String _PackageName) {
        Intent viewIntent = new Intent(
                "android.intent.action.VIEW",
                Uri.parse("market://details?id=" + _PackageName));
        try {
            mContext.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView appname, appdetail;
        ImageView imageView, btn_install;
        RelativeLayout adViewContainer;
    }
}
