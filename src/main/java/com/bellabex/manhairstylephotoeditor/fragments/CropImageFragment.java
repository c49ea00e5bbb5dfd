/*
 * Builds a sticker editor over the cropped photo. onViewCreated reads the categories through
 * DatabaseAdapter, gives each panel the stickers of its matching category, and wires the bar
 * buttons, whose tags name panels, to startAnimation. Opening a panel points arListStickers at
 * that panel's list, so the static onClick, called with an adapter position, places or downloads
 * the right sticker. Colour choices tint lastSticker, category choices refill
 * recyclerView_stickers, and Done renders FL_Main for CurveActivity. The static methods use fields
 * that only onViewCreated fills, so it must run first.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.ColourUtil;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.activities.CurveActivity;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.adapter.StickerAdapter;
import com.bellabex.manhairstylephotoeditor.beans.StickerBean;
import com.bellabex.manhairstylephotoeditor.beans.StickerCategoryBean;
import com.bellabex.manhairstylephotoeditor.service.StickerDownloadService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The hair editor: the cropped photo (CommonUtilities.bitmap) with the stickers put on it, a bar of
 * buttons and the panels they open. Its state is static, because CropImageActivity and
 * StickerAdapter reach it through the class.
 */
public class CropImageFragment extends Fragment {

    /**
     * 0 when no panel is open, else the open panel's number: 1 Hair, 2 Mustache, 3 Color, 4 Ears,
     * 5 Eyes, 6 Spects, 7 Stickers.
     */
    public static int counter = 0;
    /**
     * Id of the category that recyclerView_stickers shows in the Stickers panel; "" when it is
     * closed.
     */
    public static String cnt = "";
    /**
     * The adapter is null until a category is chosen. choose installs a new StickerAdapter on each
     * pick.
     */
    public static RecyclerView recyclerView_stickers;

    /**
     * panelNames and panelIds run in parallel: index i names and finds the same panel, and i + 1
     * is its counter value. The names must equal the bar buttons' tags. substring(3) drops the LL_
     * prefix to get the category name, so LL_Hair matches a category named Hair and
     * LL_StickersView one named StickersView.
     */
    private static final String[] panelNames = {"LL_Hair", "LL_Mustache", "LL_Color", "LL_Ears", "LL_Eyes", "LL_Spects", "LL_StickersView"};
    private static final int[] panelIds = {R.id.LL_Hair, R.id.LL_Mustache, R.id.LL_Color, R.id.LL_Ears, R.id.LL_Eyes, R.id.LL_Spects, R.id.LL_StickersView};
    private static LinearLayout[] panels;
    /**
     * The stickers of each panel, by panel; the Stickers panel's are those of its open category.
     */
    private static ArrayList<ArrayList<StickerBean>> panelStickers;
    /**
     * The stickers of the open panel: StickerAdapter's positions point into this list.
     */
    private static ArrayList<StickerBean> arListStickers = new ArrayList<>();
    /**
     * These are colour resource ids, not colour values, since each one is passed to
     * getResources().getColor. The list is built once and kept for later fragments.
     */
    private static ArrayList<Integer> arListColours;
    private static FrameLayout FL_Main;
    /**
     * The sticker that a colour choice tints. It is null until the first sticker is placed, so an
     * early colour tap does nothing.
     */
    private static ImageView lastSticker;
    DatabaseAdapter databaseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These statics outlive a fragment, so each new view starts with no panel open, no
        // category chosen and no sticker to tint.
        counter = 0;
        cnt = "";
        lastSticker = null;
        FL_Main = (FrameLayout) view.findViewById(R.id.FL_Main);
        ((ImageView) view.findViewById(R.id.imgMain)).setImageBitmap(CommonUtilities.bitmap);

        LinearLayout LL_Bar = (LinearLayout) view.findViewById(R.id.LL_Bar);
        // Each bar child must carry a tag, because a missing tag makes toString throw. A tag that
        // matches no panel name only closes whatever panel is open.
        for (int i = 0; i < LL_Bar.getChildCount(); i++) {
            LL_Bar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAnimation(v.getTag().toString());
                }
            });
        }

        // A panel named LL_<category> lists the stickers of that category.
        databaseAdapter = new DatabaseAdapter(getActivity());
        ArrayList<StickerCategoryBean> categories = databaseAdapter.getAllCategory();
        panels = new LinearLayout[panelIds.length];
        panelStickers = new ArrayList<>();
        for (int i = 0; i < panelIds.length; i++) {
            panels[i] = (LinearLayout) view.findViewById(panelIds[i]);
            ArrayList<StickerBean> stickers = new ArrayList<>();
            // Names are compared trimmed and case-blind, and every matching category adds its
            // stickers. A panel with no matching category gets an empty list.
            for (StickerCategoryBean category : categories) {
                if (category.getSCNAME().trim().equalsIgnoreCase(panelNames[i].substring(3))) {
                    stickers.addAll(databaseAdapter.getStickersByCategory(category.getSCID()));
                }
            }
            panelStickers.add(stickers);
            // Color gets the colour list below, and Stickers uses the category row with
            // recyclerView_stickers. Only the other five panels get a sticker list here.
            if (panelIds[i] != R.id.LL_Color && panelIds[i] != R.id.LL_StickersView) {
                panels[i].addView(horizontalList(new RecyclerView(getActivity()), new StickerAdapter(stickers, getActivity())));
            }
        }
        if (arListColours == null) {
            arListColours = ColourUtil.getColourArray();
        }
        panels[2].addView(horizontalList(new RecyclerView(getActivity()), new ChoiceAdapter(arListColours)));
        horizontalList((RecyclerView) view.findViewById(R.id.recyclerView_category), new ChoiceAdapter(categories));
        recyclerView_stickers = horizontalList((RecyclerView) view.findViewById(R.id.recyclerView_stickers), null);

        // Without this call, onCreateOptionsMenu and the Done handler below are not called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    private RecyclerView horizontalList(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Slides the named panel in when it is closed and out when it is open; any other open panel
     * closes.
     */
    public static void startAnimation(String panelName) {
        // Every open panel slides out. With Hair open (counter 1), a Mustache tap closes Hair at i
        // = 0, then at i = 1 opens Mustache, sets counter to 2 and points arListStickers at
        // panelStickers[1]. A second Mustache tap finds the panel open and sets counter back to 0.
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].getVisibility() == View.VISIBLE) {
                SingleflyOut(panels[i]);
                if (panelNames[i].equals(panelName)) {
                    counter = 0;
                }
            } else if (panelNames[i].equals(panelName)) {
                panels[i].setVisibility(View.VISIBLE);
                panels[i].startAnimation(AnimationUtils.loadAnimation(panels[i].getContext(), android.R.anim.slide_in_left));
                counter = i + 1;
                // StickerAdapter positions index this list, so it must be the list of the panel
                // now showing. For the Stickers panel it is whatever choose stored at index 6.
                arListStickers = panelStickers.get(i);
            }
        }
    }

    public static void SingleflyOut(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), android.R.anim.slide_out_right));
        v.setVisibility(View.GONE);
    }

    /**
     * Puts the tapped sticker of the open panel on the photo, downloading it first when it is not
     * in the sticker folder yet.
     */
    public static void onClick(int position, LinearLayout LL_progressBar, ImageView download_icon, ProgressBar horizontalProgressBar, View v) {
        StickerBean sticker = arListStickers.get(position);
        // Spaces become %20, so Short Hair gives Short%20Hair. The same encoded name goes to the
        // file check, the path lookup and the URL.
        String SCName = sticker.getSCNAME().trim().replaceAll(" ", "%20");
        boolean found = CommonUtilities.isFileFound(SCName, sticker.getIMAGENAME());
        // The path is needed either way: it is read directly when the file is present, or used as
        // the download's target.
        String path = StickerDownloadService.isDirFound(sticker.getIMAGENAME(), SCName);
        if (found) {
            placeSticker(path);
        } else {
            new DownloadSticker(CommonUtilities.StickerUrl + SCName + "/" + sticker.getIMAGENAME(), path,
                    LL_progressBar, download_icon, horizontalProgressBar).execute();
        }
    }

    private static void placeSticker(String path) {
        // Each tap adds a new view, so stickers stack with the newest drawn on top.
        ImageView sticker = new ImageView(FL_Main.getContext());
        sticker.setImageBitmap(BitmapFactory.decodeFile(path));
        // A finger moves the sticker over the photo.
        sticker.setOnTouchListener(new View.OnTouchListener() {
            float dX, dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The offset between the view and the finger is kept, so the sticker does not
                    // jump under the finger. A view at x 100 and a finger at 150 give dX -50, and
                    // moving the finger to 170 puts the view at 120.
                    dX = view.getX() - event.getRawX();
                    dY = view.getY() - event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    view.setX(event.getRawX() + dX);
                    view.setY(event.getRawY() + dY);
                }
                // Consuming ACTION_DOWN is what lets the later ACTION_MOVE events reach this
                // listener.
                return true;
            }
        });
        FL_Main.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lastSticker = sticker;
    }

    /**
     * A tapped colour tints the sticker put on last; a tapped category fills recyclerView_stickers.
     */
    private void choose(Object choice) {
        if (choice instanceof Integer) {
            if (lastSticker != null) {
                // MULTIPLY scales each pixel by the colour, so white areas take the full colour
                // and dark areas stay dark.
                lastSticker.setColorFilter(getResources().getColor((Integer) choice), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            StickerCategoryBean category = (StickerCategoryBean) choice;
            // Storing the list at index 6 makes a reopened Stickers panel restore this category,
            // and arListStickers then matches the new adapter's positions.
            arListStickers = new ArrayList<>(databaseAdapter.getStickersByCategory(category.getSCID()));
            panelStickers.set(6, arListStickers);
            recyclerView_stickers.setAdapter(new StickerAdapter(arListStickers, getActivity()));
            recyclerView_stickers.setVisibility(View.VISIBLE);
            recyclerView_stickers.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left));
            cnt = category.getSCID();
        }
    }

    /**
     * The colours of the Color panel or the categories of the Stickers panel.
     */
    private class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The items are either all colour resource ids or all categories; any non-Integer item is
         * cast to StickerCategoryBean.
         */
        private final ArrayList<?> choices;

        ChoiceAdapter(ArrayList<?> choices) {
            this.choices = choices;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // There is no layout file. A colour swatch has no text, so its size comes from the 120
            // px minimum width and the padding.
            item.setMinWidth(120);
            item.setPadding(24, 32, 24, 32);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            final Object choice = choices.get(position);
            if (choice instanceof Integer) {
                item.setBackgroundColor(getResources().getColor((Integer) choice));
            } else {
                item.setText(((StickerCategoryBean) choice).getSCNAME());
            }
            // The listener is set on every bind because a recycled holder shows a different choice
            // each time.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(choice);
                }
            });
        }

        @Override
        public int getItemCount() {
            return choices.size();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.save_menu, menu);
        // Only Done is handled on this screen; save and share are hidden.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
    }

    /**
     * Done hands the photo with its stickers to the curve screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // FL_Main must already be laid out, since createBitmap throws when the width or height
            // is 0.
            Bitmap bitmap = Bitmap.createBitmap(FL_Main.getWidth(), FL_Main.getHeight(), Bitmap.Config.ARGB_8888);
            FL_Main.draw(new Canvas(bitmap));
            // The picture is handed over in static fields, which must be set before the activity
            // starts.
            CurveActivity.MainBitmap = bitmap;
            CurveActivity.LastCurve = "";
            startActivity(new Intent(getActivity(), CurveActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads one sticker into its file in the sticker folder, advancing the progress bar, then
     * puts it on the photo. A failed download leaves no file behind.
     */
    private static class DownloadSticker extends AsyncTask<Void, Integer, Boolean> {
        /**
         * These are the views of the tapped list item, and they are touched only from the
         * main-thread callbacks.
         */
        String url, path;
        LinearLayout LL_progressBar;
        ImageView download_icon;
        ProgressBar horizontalProgressBar;

        DownloadSticker(String url, String path, LinearLayout LL_progressBar, ImageView download_icon, ProgressBar horizontalProgressBar) {
            this.url = url;
            this.path = path;
            this.LL_progressBar = LL_progressBar;
            this.download_icon = download_icon;
            this.horizontalProgressBar = horizontalProgressBar;
        }

        @Override
        protected void onPreExecute() {
            horizontalProgressBar.setProgress(0);
            LL_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                URLConnection connection = new URL(url).openConnection();
                // getContentLength is -1 when the server sends no length. No progress is then
                // published, and the bar stays at 0 until the end.
                int size = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(path);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    if (size > 0) {
                        // total is a long, so total * 100 cannot overflow; 25600 of 102400 bytes
                        // gives 25.
                        publishProgress((int) (total * 100 / size));
                    }
                }
                output.close();
                input.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                new File(path).delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the percentage passed to publishProgress.
            horizontalProgressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // The progress row hides either way, but the download icon hides only on success, so a
            // failed sticker still shows its icon.
            LL_progressBar.setVisibility(View.GONE);
            if (downloaded) {
                download_icon.setVisibility(View.GONE);
                placeSticker(path);
            }
        }
    }
}
