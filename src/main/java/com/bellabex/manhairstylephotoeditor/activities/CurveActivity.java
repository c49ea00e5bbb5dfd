/*
 * Hosts CurveFragment and shares state with it through static fields: the activity, its context,
 * the working bitmaps and the last chosen curve. onCreate sets these and attaches the fragment.
 * Back asks for confirmation before it finishes and returns to MainActivity. ApplyPreviousEffects
 * rebuilds the shown image from MainBitmap.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.fragments.CurveFragment;

public class CurveActivity extends AppCompatActivity {

  //region Variable Declaration
  public static String LastCurve="";
  public static Context context;
  public static Activity activity;
  AppPrefs objPref;

  public static Bitmap MainBitmap,SecondaryBitmap,ThirdFinalBitmap = null;
  //endregion

  //region OnCreate
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_curve);

    // The dialog listeners in onBackPressed read these static references, which stay set after
    // this screen finishes.
    activity = this;
    context = this;
    objPref = new AppPrefs(this);

    FragmentManager fragmentManager = getSupportFragmentManager();
    CurveFragment curveFragment = new CurveFragment();
    fragmentManager.beginTransaction()
            .replace(R.id.curveactivity, curveFragment)
            .commit();
  }
  //endregion

  //region onBackPressed
  @Override
  public void onBackPressed() {

    //region Back SweetAlert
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
              public void onClick(SweetAlertDialog sDialog) {
                // Yes finishes this activity and starts MainActivity, while No only closes the
                // dialog.
                activity.finish();
                context.startActivity(new Intent(activity, MainActivity.class));
                sDialog.cancel();
              }
            })
            .show();
    //endregion
  }
  //endregion

  public static Bitmap ApplyPreviousEffects(String CurrentFragment){

    // Only "Curve" is handled, and any other name leaves the bitmaps untouched. Every path returns
    // null, so the result is seen through ThirdFinalBitmap and the image view.
    switch (CurrentFragment){

      case "Curve":

        // Makes a mutable copy of MainBitmap so the curve works on the copy; MainBitmap must not
        // be null here. With LastCurve empty, the copy is shown unchanged.
        SecondaryBitmap = MainBitmap.copy(MainBitmap.getConfig(), true);

        if(!LastCurve.equals(""))
          ThirdFinalBitmap = CurveFragment.getCurvedBitmap(LastCurve,SecondaryBitmap);
        else
          ThirdFinalBitmap = SecondaryBitmap;

        CurveFragment.imageView.setImageBitmap(ThirdFinalBitmap);

        break;
    }
    return null;
  }
}
