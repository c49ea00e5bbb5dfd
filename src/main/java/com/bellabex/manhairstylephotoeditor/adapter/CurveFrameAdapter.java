/*
 * Shows one preview image per curve in a RecyclerView and applies the tapped curve to the curve
 * editor's image. The constructor stores the curve list and builds a fixed list of preview
 * drawables. onBindViewHolder pairs the curve at a position with the preview at the same index and
 * stores the curve's id as the image's tag. The click handler in MyViewHolder reads that tag back
 * and records it in CurveActivity.LastCurve. When CurveFragment.CheckAppliedCurve accepts the id,
 * the handler draws the curved CurveActivity.SecondaryBitmap into CurveFragment.imageView.
 */
package com.bellabex.manhairstylephotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.activities.CurveActivity;
import com.bellabex.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.fragments.CurveFragment;

import java.util.ArrayList;

public class CurveFrameAdapter extends RecyclerView.Adapter<CurveFrameAdapter.MyViewHolder> {

    // Attributes
    private static Context mContext;

    // Curves shown in the list
    private static ArrayList<CurveBean> curveBeans;

    //Constructor of Adapter
    public CurveFrameAdapter(ArrayList<CurveBean> data, Context context) {
        // Both fields are static, so every adapter instance shares them and the latest constructor
        // call replaces the list and context seen by all of them.
        curveBeans = data;
        this.mContext = context;
        fillCurvePreviews();
    }

    /**
     * Preview drawables indexed like curveBeans: index 0 holds the original preview and index n
     * holds curveN for n from 1 to 50, so there are 51 entries in all.
     */
    public ArrayList<Integer> arListCurvePreview;

    private void fillCurvePreviews() {
        arListCurvePreview = new ArrayList<Integer>();

        arListCurvePreview.add(R.drawable.curveoriginal);
        arListCurvePreview.add(R.drawable.curve1);
        arListCurvePreview.add(R.drawable.curve2);
        arListCurvePreview.add(R.drawable.curve3);
        arListCurvePreview.add(R.drawable.curve4);
        arListCurvePreview.add(R.drawable.curve5);
        arListCurvePreview.add(R.drawable.curve6);
        arListCurvePreview.add(R.drawable.curve7);
        arListCurvePreview.add(R.drawable.curve8);
        arListCurvePreview.add(R.drawable.curve9);
        arListCurvePreview.add(R.drawable.curve10);
        arListCurvePreview.add(R.drawable.curve11);
        arListCurvePreview.add(R.drawable.curve12);
        arListCurvePreview.add(R.drawable.curve13);
        arListCurvePreview.add(R.drawable.curve14);
        arListCurvePreview.add(R.drawable.curve15);
        arListCurvePreview.add(R.drawable.curve16);
        arListCurvePreview.add(R.drawable.curve17);
        arListCurvePreview.add(R.drawable.curve18);
        arListCurvePreview.add(R.drawable.curve19);
        arListCurvePreview.add(R.drawable.curve20);
        arListCurvePreview.add(R.drawable.curve21);
        arListCurvePreview.add(R.drawable.curve22);
        arListCurvePreview.add(R.drawable.curve23);
        arListCurvePreview.add(R.drawable.curve24);
        arListCurvePreview.add(R.drawable.curve25);
        arListCurvePreview.add(R.drawable.curve26);
        arListCurvePreview.add(R.drawable.curve27);
        arListCurvePreview.add(R.drawable.curve28);
        arListCurvePreview.add(R.drawable.curve29);
        arListCurvePreview.add(R.drawable.curve30);
        arListCurvePreview.add(R.drawable.curve31);
        arListCurvePreview.add(R.drawable.curve32);
        arListCurvePreview.add(R.drawable.curve33);
        arListCurvePreview.add(R.drawable.curve34);
        arListCurvePreview.add(R.drawable.curve35);
        arListCurvePreview.add(R.drawable.curve36);
        arListCurvePreview.add(R.drawable.curve37);
        arListCurvePreview.add(R.drawable.curve38);
        arListCurvePreview.add(R.drawable.curve39);
        arListCurvePreview.add(R.drawable.curve40);
        arListCurvePreview.add(R.drawable.curve41);
        arListCurvePreview.add(R.drawable.curve42);
        arListCurvePreview.add(R.drawable.curve43);
        arListCurvePreview.add(R.drawable.curve44);
        arListCurvePreview.add(R.drawable.curve45);
        arListCurvePreview.add(R.drawable.curve46);
        arListCurvePreview.add(R.drawable.curve47);
        arListCurvePreview.add(R.drawable.curve48);
        arListCurvePreview.add(R.drawable.curve49);
        arListCurvePreview.add(R.drawable.curve50);
    }

    @Override
    public CurveFrameAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false);

        return new CurveFrameAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CurveFrameAdapter.MyViewHolder holder, final int listPosition) {

        // The tag carries the curve id to the click listener, which has no other link to the bound
        // position.
        holder.imageViewIcon.setTag(curveBeans.get(listPosition).CurveId);

        // The preview is chosen by position, not by curve id, so curveBeans must be ordered to
        // match the preview list and hold at most 51 items; position 51 or beyond throws
        // IndexOutOfBoundsException here.
        holder.imageViewIcon.setImageResource(arListCurvePreview.get(listPosition));

    }

    @Override
    public int getItemCount() {
        // The count comes from curveBeans, not from the preview list, which is why the 51-item
        // limit above applies.
        return curveBeans.size();
    }

    // Holds the preview image of one curve
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        // Attributes
        ImageView imageViewIcon;

        // Constructor
        public MyViewHolder(View itemView) {
            super(itemView);

            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);

            // initialise View Holder click functions
            imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // The id is stored before the check, so LastCurve changes even when
                        // CheckAppliedCurve returns false and the image is left as it is.
                        CurveActivity.LastCurve = v.getTag().toString();

                        if(CurveFragment.CheckAppliedCurve(v.getTag().toString())){
                            // Each tap passes CurveActivity.SecondaryBitmap as the source, so its
                            // value at tap time decides what the curve is drawn on.
                            Bitmap bitmap = CurveFragment.getCurvedBitmap(v.getTag().toString(), CurveActivity.SecondaryBitmap);
                            CurveFragment.imageView.setImageBitmap(bitmap);
                        }

                    } catch (Exception e) {
                        // Any failure, such as a null static field in CurveActivity or
                        // CurveFragment, is only printed and leaves the displayed image unchanged,
                        // though LastCurve may already have been updated.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
