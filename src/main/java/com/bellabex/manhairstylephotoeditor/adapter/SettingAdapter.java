/*
 * Fills a list with app entries, each row showing the app icon loaded by Picasso, the app name and
 * a blinking install button that opens the market page for the entry's package. The constructor
 * builds one native express ad view and starts its load at once. getView places that view in the
 * row at position 2 and hides the ad container in every other row. Rows are recycled through a
 * ViewHolder kept in the row's tag, and getView needs the adapter's context to be an Activity to
 * get an inflater. Failures during binding are caught and printed, so a row may come back partly
 * filled.
 */
package com.bellabex.manhairstylephotoeditor.adapter;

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

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.beans.AppDataBeans;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SettingAdapter extends ArrayAdapter<AppDataBeans> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Same list object that was handed to the super constructor, so getView reads items from the
     * list the ArrayAdapter counts.
     */
    ArrayList<AppDataBeans> appDataBeansArrayList;
    NativeExpressAdView nativeAdView;


    public SettingAdapter(Context mContext, int layoutResourceId, ArrayList<AppDataBeans> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.appDataBeansArrayList = data;
        // One ad view is shared by the whole adapter. A view can have only one parent, so getView
        // takes the ad out of another row's container before adding it.
        nativeAdView = new NativeExpressAdView(mContext);
        nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Fixed ad size in dp: 360 wide and 132 high.
        nativeAdView.setAdSize(new AdSize(360, 132));
        nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());

        // The listener only logs a successful load; the ad view is placed in its row whether or
        // not an ad has arrived.
        nativeAdView.setAdListener(new AdListener() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        try {
            if (row == null) {
                // The cast fails for a context that is not an Activity; the outer catch then
                // swallows the ClassCastException and getView returns null.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                // Passing parent with false applies the parent's layout params without attaching
                // the row, since the list adds the row itself.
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
            // Only the third row shows the ad. Both branches bind the item the same way; the else
            // branch hides the container because a recycled row may once have held the ad.
            if (position == 2) {
                try {
                    holder.adViewContainer.setVisibility(View.VISIBLE);
                    // Clearing first leaves the container with at most one child. If this row
                    // already held the ad, getParent is null afterwards and the view is simply
                    // re-added.
                    holder.adViewContainer.removeAllViews();
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                    }
                    holder.adViewContainer.addView(nativeAdView);

                    // An index past the end of the list throws here and is caught below, leaving
                    // the row with its old content.
                    final AppDataBeans item = appDataBeansArrayList.get(position);
                    Picasso.with(mContext).load(item.getIconPath()).into(holder.imageView);
                    holder.appname.setText(item.getAppName());
                    Animation animation;
                    animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.blink_animation);
                    holder.btn_install.setAnimation(animation);
                    // The listener captures the final item, so each tap opens the package of the
                    // entry bound at that moment; rebinding a recycled row replaces the listener.
                    holder.btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApp(item.getPackageName());
                        }
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                try {
                    holder.adViewContainer.setVisibility(View.GONE);
                    final AppDataBeans item = appDataBeansArrayList.get(position);
                    Picasso.with(mContext).load(item.getIconPath()).into(holder.imageView);
                    holder.appname.setText(item.getAppName());
                    Animation animation;
                    animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.blink_animation);
                    holder.btn_install.setAnimation(animation);
                    holder.btn_install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApp(item.getPackageName());
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return row;
    }

    /**
     * Holds the looked-up child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView appname;
        TextView appdetail;
        ImageView btn_install;
        RelativeLayout adViewContainer;
    }

    /**
     * app_url is appended as the id of a market: link, so it must be a bare package name.
     * When nothing on the device handles market: links, the tap does nothing.
     */
    public void getApp(String app_url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + app_url));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
