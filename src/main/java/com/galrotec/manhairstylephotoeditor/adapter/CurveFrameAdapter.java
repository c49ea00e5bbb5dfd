/*
 * Fills a RecyclerView with curve preset thumbnails and applies the tapped preset to the curve
 * screen's image. The constructor stores the curve list and builds a parallel list of preview
 * drawables. onBindViewHolder pairs position n of both lists, putting that curve's CurveId in the
 * ImageView tag and the nth drawable as its image. Each holder's click listener reads the tag back
 * and records it in CurveActivity.LastCurve. When CurveFragment.CheckAppliedCurve accepts the id,
 * the listener redraws CurveFragment.imageView from CurveActivity.SecondaryBitmap.
 */
package com.galrotec.manhairstylephotoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrotec.manhairstylephotoeditor.R;
import com.galrotec.manhairstylephotoeditor.activities.CurveActivity;
import com.galrotec.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.fragments.CurveFragment;

import java.util.ArrayList;

public class CurveFrameAdapter extends RecyclerView.Adapter<CurveFrameAdapter.MyViewHolder> {

    /**
     * Held statically, so constructing another adapter replaces the list that every existing
     * instance binds and counts from.
     */
    private static ArrayList<CurveBean> curveBeans;
    /**
     * Also static, so each constructor call overwrites it for all instances.
     */
    private static Context mContext;
    /**
     * Drawable ids in display order, indexed by the same position as curveBeans; the constructor
     * fills it once.
     */
    public ArrayList<Integer> arListCurvePreview;


    public CurveFrameAdapter(ArrayList<CurveBean> data, Context mContext) {
        curveBeans = data;
        CurveFrameAdapter.mContext = mContext;
        // Has to run in the constructor because onBindViewHolder reads arListCurvePreview by
        // position from the first bind.
        fillCurvePreviews();
    }

    /**
     * Adds 51 resource ids: curveoriginal at index 0, then curve1 to curve50 at indexes 1 to 50,
     * so curve k sits at index k and each curveBeans position maps onto the same index here.
     */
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
        // Inflated without attaching because RecyclerView adds the row itself; the layout must
        // contain imgPIPFramePreview, which the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_filter, parent, false);
        CurveFrameAdapter.MyViewHolder myViewHolder = new CurveFrameAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // The tag carries the curve id to the click listener, and rebinding a recycled holder
        // replaces it, so a click acts on the curve the row currently shows.
        holder.imageViewIcon.setTag(curveBeans.get(listPosition).CurveId);
        holder.imageViewIcon.setImageResource(arListCurvePreview.get(listPosition));
    }



    @Override
    public int getItemCount() {
        // The row count follows curveBeans rather than the preview list, so every bound position
        // must also exist in arListCurvePreview; for example, 51 curves use preview indexes 0 to
        // 50.
        return curveBeans.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);

            // Set once per holder when it is created, so it reads the tag at click time instead of
            // capturing a position.
            imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // LastCurve is updated before the check, so it records the tapped id even
                        // when CheckAppliedCurve returns false and nothing is redrawn.
                        CurveActivity.LastCurve =v.getTag().toString();
                        if (CurveFragment.CheckAppliedCurve(v.getTag().toString())) {
                            Bitmap bitmap = CurveFragment.getCurvedBitmap(v.getTag().toString(), CurveActivity.SecondaryBitmap);
                            CurveFragment.imageView.setImageBitmap(bitmap);
                        }
                    }catch (Exception ex)
                    {
                        // Failures, such as a view with no tag, are only printed, and the click
                        // then has no further effect.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

}
