/*
 * Binds sticker thumbnails in a RecyclerView. Each image comes from a local sticker folder when
 * CommonUtilities.isFileFound reports it there, and otherwise Picasso loads it from
 * CommonUtilities.StickerUrl. Both sources use the category name, with spaces replaced by %20, as
 * a folder, followed by the image file name. A tap passes the position and the holder's progress
 * views to CropImageFragment.onClick and records the position in the static currentPosition.
 */
package com.galrotec.manhairstylephotoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galrotec.manhairstylephotoeditor.R;
import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.galrotec.manhairstylephotoeditor.beans.StickerBean;
import com.bellabex.manhairstylephotoeditor.fragments.CropImageFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {


    /**
     * Static, so every adapter instance shares it; it is -1 until a sticker is tapped, then holds
     * the last tapped position.
     */
    public static int currentPosition = -1;
    /**
     * Public list read directly during binding; getItemCount reflects its current size.
     */
    public ArrayList<StickerBean> dataSet;
    private Context mContext;

    public StickerAdapter(ArrayList<StickerBean> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_image_card_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        String StickerName = dataSet.get(listPosition).getSCNAME();
        String Filename = dataSet.get(listPosition).getIMAGENAME();
        // For example, " Party Hats " becomes "Party Hats" and then "Party%20Hats". trim is called
        // on getSCNAME's result, so it must not be null here.
        String NewStickerName = StickerName.trim().replaceAll(" ", "%20");

        // The position is stored as a string tag so that the click listener reads it from the view
        // it was bound to.
        holder.imageViewIcon.setTag(listPosition + "");
        // use the locally cached sticker if present, otherwise load it from the server
        if (CommonUtilities.isFileFound(NewStickerName, Filename)) {

            String path = Environment.getExternalStorageDirectory()
                    .toString();
            File file = new File(path
                    + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/"
                    + NewStickerName + "/" + Filename);
            Uri stickerUri = Uri.fromFile(file);

            // A load still pending from this holder's last binding would replace the local copy.
            Picasso.with(mContext).cancelRequest(holder.imageViewIcon);
            // setImageURI decodes the file synchronously on the calling thread.
            holder.imageViewIcon.setImageURI(stickerUri);
            Log.e("File Found", " " + Filename);
        } else {


            // Loads the image remotely into the same ImageView; both callbacks are empty.
            Picasso.with(mContext).load(CommonUtilities.StickerUrl + NewStickerName + "/" + Filename).into(holder.imageViewIcon, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });


        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the tag set during binding back into the position.
                int position = Integer.parseInt(v.getTag().toString());
                CropImageFragment.onClick(position, holder.LL_progressBar, holder.download_icon, holder.horizontalProgressBar, v);
                // currentPosition is updated after CropImageFragment.onClick runs, so that call
                // still sees the previous value.
                currentPosition = position;
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }



    /**
     * Holds the thumbnail together with the download icon and progress views that a tap hands to
     * CropImageFragment.onClick.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon, download_icon;
        ProgressBar horizontalProgressBar;
        LinearLayout LL_progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            LL_progressBar = (LinearLayout) itemView.findViewById(R.id.LL_Progress);
            horizontalProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
        }
    }
}
