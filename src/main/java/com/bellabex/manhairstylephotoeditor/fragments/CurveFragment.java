/*
 * Shows a horizontal list of tone-curve presets for a picture and saves the composed result to
 * external storage. The list is a built-in "Original" identity curve followed by the curves read
 * from DatabaseAdapter. It is published as CommonUtilities.curveBeans and handed to
 * CurveFrameAdapter. Other classes reach the static getCurvedBitmap and CheckAppliedCurve, which
 * share _PREV_curveId; getCurvedBitmap needs onViewCreated to have set databaseAdapter first. The
 * save menu item calls showProgress before mergeAndSave because saveImageToSD dismisses the dialog
 * that showProgress creates.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.activities.CurveActivity;
import com.bellabex.manhairstylephotoeditor.activities.FinalImagePreview;
import com.bellabex.manhairstylephotoeditor.adapter.CurveFrameAdapter;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.beans.CurvePointsBean;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class CurveFragment extends Fragment
{
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Static and public so code outside this fragment can reach the main preview; it is reassigned
     * each time the view is created.
     */
    public static ImageView imageView;

    /**
     * Loads the native library when the class is loaded, before any Filter in getCurvedBitmap
     * processes a bitmap.
     */
    static
    {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Static so the static getCurvedBitmap can query curves; it stays null until onViewCreated has
     * run once.
     */
    private static DatabaseAdapter databaseAdapter;
    /**
     * Id of the last curve recorded as applied, with "" meaning none yet; CheckAppliedCurve
     * compares against it and getCurvedBitmap overwrites it.
     */
    private static String _PREV_curveId = "";
    RelativeLayout FL_ImageFinal, RL_BannerAd;
    MenuItem save, share, done;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_curve, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Curve");

        RL_BannerAd = (RelativeLayout) view.findViewById(R.id.adViewContainer);
        // The banner goes into RL_BannerAd only after it loads, so the container keeps its
        // laid-out content until then.
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                try {
                    // Clearing first also detaches this same adView if an earlier load added it,
                    // since a view that already has a parent cannot be added again.
                    RL_BannerAd.removeAllViews();
                    RL_BannerAd.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imageView = (ImageView) view.findViewById(R.id.imgCurveMain);
        FL_ImageFinal = (RelativeLayout) view.findViewById(R.id.FL_ImageFinal);
        // mergeAndSave later reads this layout's drawing cache to capture the picture exactly as
        // composed on screen.
        FL_ImageFinal.setDrawingCacheEnabled(true);
        FL_ImageFinal.buildDrawingCache();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        databaseAdapter = new DatabaseAdapter(getActivity());
        ArrayList<CurvePointsBean> arListCurvePointsBeanRGB = new ArrayList<>();
        // The two points (0,0) and (255,255) form a straight identity line, so "Original" leaves
        // colours unchanged.
        arListCurvePointsBeanRGB.add(new CurvePointsBean("0", "0", "0"));
        arListCurvePointsBeanRGB.add(new CurvePointsBean("0", "255", "255"));

        // One identity list serves as the curve for the combined RGB channel and for each of the
        // three single channels.
        CurveBean original = new CurveBean("0", "2","2","2","2", "Original", arListCurvePointsBeanRGB, arListCurvePointsBeanRGB,arListCurvePointsBeanRGB,arListCurvePointsBeanRGB);

        // Rebuilt on every view creation, so "Original" is always at index 0 and the database
        // curves follow in the order getCurvePoints returns them.
        CommonUtilities.curveBeans =  new ArrayList<>();
        CommonUtilities.curveBeans.add(original);
        CommonUtilities.curveBeans.addAll(databaseAdapter.getCurvePoints());

        mAdapter = new CurveFrameAdapter(CommonUtilities.curveBeans, getActivity());
        recyclerView.setAdapter(mAdapter);

        // A new picture has no curve applied yet; ApplyPreviousEffects records LastCurve's.
        _PREV_curveId = "";
        CurveActivity.ApplyPreviousEffects("Curve");

        // Without this, onCreateOptionsMenu is never called for this fragment and the save item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that the host activity already added, so only save_menu's
        // items show.
        menu.clear();
        inflater.inflate(R.menu.save_menu, menu);
        save = menu.findItem(R.id.action_save);
        share = menu.findItem(R.id.action_share);
        done = menu.findItem(R.id.action_done);
        // CommonUtilities.bitmap is set by saveImageToSD; before any save, done and share stay as
        // inflated and save is hidden, and afterwards only save is shown.
        if (CommonUtilities.bitmap == null) {
            save.setVisible(false);
        }else {
            done.setVisible(false);
            share.setVisible(false);
            save.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.action_save:
                // The dialog must exist before mergeAndSave, because saveImageToSD dismisses dia
                // on its write paths.
                showProgress();
                mergeAndSave();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true and records the id when nothing is recorded or the id differs, and false when
     * the id matches. Example: from "", "3" gives true, "3" again gives false, and "5" then gives
     * true.
     */
    public static boolean CheckAppliedCurve(String _curveId) {

        boolean isApply = true;

        if (_PREV_curveId.equals("")) {
            try {
                _PREV_curveId = _curveId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(" Apply Effect", "");
        } else if (!_PREV_curveId.equals(_curveId)) {
            try {
                _PREV_curveId = _curveId;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Effect Already Exist", "Apply new Effect");
            }
        } else {
            isApply = false;
        }
        return isApply;
    }

    /**
     * Looks up the curve by id and builds four knot arrays from its string data, then runs them
     * through one ToneCurveSubfilter. Any exception, such as an unknown id leaving selectedCurve
     * null, a non-numeric value or too few stored points, is printed and the input bitmap comes
     * back unchanged.
     */
    public static Bitmap getCurvedBitmap(String curveId, Bitmap outputImage) {

        try {
            CurveBean selectedCurve = databaseAdapter.getCurvePointsByCurveId(curveId);

            // The id is recorded before filtering, so it stays recorded even if a later step
            // throws.
            _PREV_curveId = selectedCurve.CurveId;

            Filter myFilter = new Filter();
            // Each array's length comes from the parsed count, and the loops read that many
            // entries from the matching list. A count of "2" with points (0,0) and (255,255) gives
            // two knots.
            Point[] rgbKnots = new Point[Integer.parseInt(selectedCurve.getRGBPoint())];
            Point[] rKnots = new Point[Integer.parseInt(selectedCurve.getRPoint())];
            Point[] gKnots = new Point[Integer.parseInt(selectedCurve.getGPoint())];
            Point[] bKnots = new Point[Integer.parseInt(selectedCurve.getBPoint())];
            for (int i = 0; i < rgbKnots.length; i++) {
                rgbKnots[i] = new Point(Integer.parseInt(selectedCurve.getRGBPoints().get(i).getXValue()), Integer.parseInt(selectedCurve.getRGBPoints().get(i).getYValue()));
            }
            for (int i = 0; i < rKnots.length; i++) {
                rKnots[i] = new Point(Integer.parseInt(selectedCurve.getRPoints().get(i).getXValue()), Integer.parseInt(selectedCurve.getRPoints().get(i).getYValue()));
            }

            for (int i = 0; i < gKnots.length; i++) {
                gKnots[i] = new Point(Integer.parseInt(selectedCurve.getGPoints().get(i).getXValue()), Integer.parseInt(selectedCurve.getGPoints().get(i).getYValue()));
            }
            for (int i = 0; i < bKnots.length; i++) {
                bKnots[i] = new Point(Integer.parseInt(selectedCurve.getBPoints().get(i).getXValue()), Integer.parseInt(selectedCurve.getBPoints().get(i).getYValue()));
            }
            ToneCurveSubfilter toneCurveSubfilter = new ToneCurveSubfilter(rgbKnots, rKnots, gKnots, bKnots);
            myFilter.addSubFilter(toneCurveSubfilter);
            // The input is first scaled, with filtering, to CurveActivity.MainBitmap's width and
            // height, so the result always matches the main image's size.
            outputImage = myFilter.processFilter(Bitmap.createScaledBitmap(outputImage,
                    CurveActivity.MainBitmap.getWidth(), CurveActivity.MainBitmap.getHeight(), true));
            Log.e("Click", "Clicked");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputImage;
    }


    /**
     * Captures FL_ImageFinal's drawing cache and saves it as "photox_<n>.jpg" with n between
     * 1000000 and 5000000. A repeated n gives the same file name, and the write then replaces that
     * file.
     */
    public void mergeAndSave() {

        String name = "photox_" + generateRandomName(1000000, 5000000) + ".jpg";
        saveImageToSD(FL_ImageFinal.getDrawingCache(), name, Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }


    /**
     * nextInt(bound) returns 0 to bound-1, so adding LowerLimit makes both limits inclusive. With
     * 1000000 and 5000000 the bound is 4000001 and results run from 1000000 to 5000000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /**
     * The dialog cannot be cancelled by back or by touch, so it stays until saveImageToSD
     * dismisses it.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Created by showProgress and dismissed by saveImageToSD, so showProgress has to run first.
     */
    ProgressDialog dia;

    /**
     * Writes bmp at quality 100 to <external storage>/ManHairStyle/Gallery/filename and registers
     * it with MediaStore. It then opens FinalImagePreview with the full path as "FinalURI" and
     * finishes CurveActivity. Returns the file path, or "" when the file cannot be opened or
     * written, or after a NullPointerException or ParseException.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {

        String path = Environment.getExternalStorageDirectory().toString();
        FileOutputStream fOut = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is encoded into memory before any file is touched.
            bmp.compress(format, 100, bytes);

            File root = new File(path + "/ManHairStyle/Gallery/");
            if (!root.exists()) {
                root.mkdirs();
            }

            File sdImageMainDirectory = new File(root, filename);

            try {
                // A failure here is only logged; opening the stream below decides whether the save
                // goes on.
                sdImageMainDirectory.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fOut = new FileOutputStream(sdImageMainDirectory);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dia.dismiss();
                return "";
            }
            try {
                fOut.write(bytes.toByteArray());
                fOut.close();
                Log.e("Success", "Final Image Saved - " + filename);


            } catch (IOException e) {
                e.printStackTrace();
                // A failed write leaves no broken picture behind and nothing is registered.
                try {
                    fOut.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                sdImageMainDirectory.delete();
                dia.dismiss();
                return "";
            }

            // The write paths above already dismissed and returned, so here the dialog is
            // dismissed only if it is still up.
            if (dia.isShowing()) {
                dia.dismiss();
            }

            // From now on onCreateOptionsMenu shows only the save item.
            CommonUtilities.bitmap = bmp;

            ContentValues image = new ContentValues();
            String DATE = "04/05/2010";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = curFormater.parse(DATE);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");

            String newDateStr = postFormater.format(dateObj);
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            // DATE_ADDED and DATE_MODIFIED are stored in seconds, DATE_TAKEN in milliseconds.
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            image.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);
            File parent = sdImageMainDirectory.getParentFile();
            String parentPath = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased folder path, and the bucket name is the
            // lowercased folder name, so all saves share one gallery bucket.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, parentPath.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.SIZE, sdImageMainDirectory.length());
            image.put(MediaStore.Images.Media.DATA, sdImageMainDirectory.getAbsolutePath());
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            Intent i = new Intent(getActivity(), FinalImagePreview.class);
            i.putExtra("FinalURI", path + "/ManHairStyle/Gallery/" + filename);
            startActivity(i);
            // Ends the editing activity through its static reference once the preview has been
            // started.
            CurveActivity.activity.finish();

            return sdImageMainDirectory.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
