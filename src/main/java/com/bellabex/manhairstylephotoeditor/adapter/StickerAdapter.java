/*
 * Binds sticker thumbnails into RecyclerView rows from StickerBean items, each found by its
 * category name and image file name. When CommonUtilities.isFileFound reports a local copy, the
 * image is read from a fixed folder on external storage; otherwise Picasso fetches it from
 * CommonUtilities.StickerUrl. A tap passes the row's position and its progress views to the static
 * CropImageFragment.onClick and then records the position in the static currentPosition.
 */
package com.bellabex.manhairstylephotoeditor.adapter;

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

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.beans.StickerBean;
import com.bellabex.manhairstylephotoeditor.fragments.CropImageFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    public ArrayList<StickerBean> dataSet;
    private Context mContext;
    /**
     * Static, so it is shared by every instance. It stays -1 until the first tap and is written
     * only after CropImageFragment.onClick returns, so during that call it still holds the
     * previous tap.
     */
    public static int currentPosition = -1;

    public StickerAdapter(ArrayList<StickerBean> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_image_card_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // SCNAME must be non-null: the trim below would throw for a bean built with the
        // four-argument StickerBean constructor.
        String SCName = dataSet.get(listPosition).getSCNAME();
        final String Filename = dataSet.get(listPosition).getIMAGENAME();

        String StickerName = SCName.trim();
        // Only spaces are encoded, so a category " Hair Style " becomes Hair%20Style. That one
        // form is used for the local check, the local folder and the remote URL.
        StickerName = StickerName.replaceAll(" ", "%20");

        // The position is kept as text in the tag and parsed back on click; rebinding the holder
        // overwrites it.
        holder.imageViewIcon.setTag("" + listPosition);

        if (CommonUtilities.isFileFound(StickerName, Filename)) {
            String root = Environment.getExternalStorageDirectory().toString();
            File file = new File(root + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/" + StickerName + "/" + Filename);
            Uri stickerUri = Uri.fromFile(file);
            // A load still pending from this holder's last binding would replace the local copy.
            Picasso.with(mContext).cancelRequest(holder.imageViewIcon);
            holder.imageViewIcon.setImageURI(stickerUri);
            Log.e("File Found", " " + Filename);

        } else {

            // The remote path is StickerUrl, then the encoded category, a slash and the file name;
            // both callbacks do nothing.
            Picasso.with(mContext).load(CommonUtilities.StickerUrl + StickerName + "/" + Filename).into(holder.imageViewIcon, new Callback() {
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
                int position = Integer.parseInt(v.getTag().toString());
                CropImageFragment.onClick(position, holder.LL_progressBar, holder.download_icon, holder.horizontalProgressBar, v);
                currentPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView download_icon;
        ProgressBar horizontalProgressBar;
        ImageView imageViewIcon;
        LinearLayout LL_progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            this.LL_progressBar = (LinearLayout) itemView.findViewById(R.id.LL_Progress);
            this.horizontalProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar2);
        }
    }
}
