/*
 * Hosts the curve screen: CurveFragment is placed in the curveactivity container, and the activity
 * and its context are kept in static fields for code outside the instance. A back press opens a
 * confirmation dialog; confirming finishes this activity and starts MainActivity. Static bitmaps
 * carry the editing chain: ApplyPreviousEffects copies MainBitmap, applies the remembered
 * LastCurve through CurveFragment and shows the result in the fragment's image view.
 */
package com.galrotec.manhairstylephotoeditor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galrotec.manhairstylephotoeditor.R;
import com.galrotec.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.activities.MainActivity;
import com.bellabex.manhairstylephotoeditor.fragments.CurveFragment;

public class CurveActivity extends AppCompatActivity {

    public static Activity activity;
    public static Context context;
    public static Bitmap SecondaryBitmap = null;
    public static Bitmap ThirdFinalBitmap = null;
    public static Bitmap MainBitmap = null;
    /**
     * An empty string means no curve has been chosen, so the copied bitmap is shown unchanged.
     */
    public static String LastCurve = "";


    AppPrefs objPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve);
        activity=this;
        context=this;
        objPref = new AppPrefs(this);
        FragmentManager manager = getSupportFragmentManager();
        CurveFragment fragment = new CurveFragment();
        manager.beginTransaction().replace(R.id.curveactivity, fragment)
                .commit();


    }

    @Override
    public void onBackPressed() {

        // Built with the static context that onCreate set.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to close ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Inside the listener, the static activity reference is used to finish
                        // this screen before MainActivity is started.
                        activity.finish();
                        context.startActivity(new Intent(activity,MainActivity.class));
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }




    /**
     * Only the name "Curve" is handled; any other name does nothing. MainBitmap must be set
     * beforehand, or the copy call throws. The method always returns null, and its real result
     * goes to ThirdFinalBitmap and the image view.
     */
    public static Bitmap ApplyPreviousEffects(String CurrentFragment) {
        switch (CurrentFragment) {
            case "Curve":
                // Working on a mutable copy leaves MainBitmap untouched, so each call applies the
                // curve to the original rather than on top of an earlier result.
                SecondaryBitmap = MainBitmap.copy(MainBitmap.getConfig(), true);
                if (!LastCurve.equals("")) {
                    ThirdFinalBitmap = CurveFragment.getCurvedBitmap(LastCurve, SecondaryBitmap);

                } else {
                    // With no curve chosen, ThirdFinalBitmap is the same object as
                    // SecondaryBitmap.
                    ThirdFinalBitmap = SecondaryBitmap;
                }
                CurveFragment.imageView.setImageBitmap(ThirdFinalBitmap);
                break;
        }

        return null;
    }
}
