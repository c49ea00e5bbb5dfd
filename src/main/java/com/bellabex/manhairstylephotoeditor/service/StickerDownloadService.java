/*
 * Downloads the image file for each sticker stored in the local database into a fixed directory on
 * external storage, one file at a time. onCreate loads the sticker list and starts the first
 * DownloadStickerImage, and each task's onPostExecute advances a static counter and starts the
 * next task. The position, the current category and file names, the streams and the connection
 * detector are static fields shared by the service and the static task class. Files that already
 * exist are skipped, so a later run fetches only the missing images.
 */
package com.bellabex.manhairstylephotoeditor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.Utils.ConnectionDetector;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.beans.StickerBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StickerDownloadService extends Service {
    /**
     * Set just before each task starts. doInBackground reads the static CategoryName to build the
     * local path, so it has to match the task that is running.
     */
    public static String FileName, CategoryName;
    private static int FileSize;
    private static long totalSize = 0;
    private static Context context;
    private static byte[] dataArray;
    private static InputStream inputstream;
    private static URLConnection urlconnection;
    private static URL url;
    private static OutputStream outputstream;
    private static ArrayList<StickerBean> stickerBeanArrayList;
    private static DatabaseAdapter databaseAdapter;
    private static ConnectionDetector cd;
    /**
     * Index of the next sticker. Because it is static, a new instance of the service in the same
     * process does not reset it. For example, with 10 stickers and cnt already at 10, onCreate
     * starts no download.
     */
    private static int cnt = 0;
    private static String path = Environment.getExternalStorageDirectory().toString();
    AppPrefs objPref;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        context = StickerDownloadService.this;
        objPref = new AppPrefs(context);
        cd = new ConnectionDetector(context);
        databaseAdapter = new DatabaseAdapter(context);
        stickerBeanArrayList = new ArrayList<>();
        // The list is read once per onCreate, and the chain of tasks walks it by index.
        stickerBeanArrayList.addAll(databaseAdapter.getAllStickers());
        // Only the first download starts here. Each DownloadStickerImage.onPostExecute starts the
        // next, so files are fetched strictly in sequence. Nothing starts while offline or once
        // every sticker has been visited.
        if (cd.isConnectingToInternet() && cnt < stickerBeanArrayList.size()) {
            CategoryName = stickerBeanArrayList.get(cnt).getSCNAME();
            FileName = stickerBeanArrayList.get(cnt).getIMAGENAME();
            CategoryName = CategoryName.trim();
            // Spaces become %20 after trimming, so " Long Beard " becomes "Long%20Beard". The
            // encoded name is used both in the URL and as the local folder name.
            CategoryName = CategoryName.replaceAll(" ", "%20");
            new DownloadStickerImage(CommonUtilities.StickerUrl + CategoryName + "/" + FileName, Bitmap.CompressFormat.PNG, FileName).execute();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Creates the category folder and an empty file in it, then returns the file's local path. The
     * canonical-path check rejects names that resolve outside the base directory, such as a
     * category of "..". It throws IllegalArgumentException before anything is created.
     */
    public static String isDirFound(String filename, String categoryName) {
        String path = Environment.getExternalStorageDirectory().toString();
        File baseDir = new File(path
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/");
        File file = new File(path
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/" + categoryName);
        File downFile = new File(file, filename);
        if (!isInsideDir(baseDir, downFile)) {
            throw new IllegalArgumentException("Invalid sticker path: " + categoryName + "/" + filename);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // createNewFile returns false, without an error, when the file already exists.
            downFile.createNewFile();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        File extractFile = new File(Environment.getExternalStorageDirectory()
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/" + categoryName + "/" + filename);
        return extractFile.getPath();
    }

    /**
     * Appending the separator keeps a sibling folder, whose name merely starts with the base
     * folder's name, from passing the prefix test. An IOException while resolving a path counts as
     * outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static class DownloadStickerImage extends AsyncTask<String, String, String> {

        String MainURL;
        Bitmap.CompressFormat format;
        String filename;

        public DownloadStickerImage(String mainurl, Bitmap.CompressFormat format, String filename) {
            this.MainURL = mainurl;
            this.format = format;
            this.filename = filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                Log.e("BackGround ", "Back Process");
                // When offline, nothing is fetched, but onPostExecute still advances to the next
                // sticker.
                if (cd.isConnectingToInternet()) {
                    File file = new File(path
                            + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/" + CategoryName + "/" + filename);
                    // A file already on disk is treated as downloaded and skipped.
                    if (!file.exists()) {
                        dataArray = new byte[1024];
                        url = new URL(MainURL);
                        urlconnection = url.openConnection();
                        urlconnection.connect();
                        // The length comes from this connection, while the bytes are read through
                        // url.openStream(), which opens a second connection.
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        outputstream = new FileOutputStream(isDirFound(filename, CategoryName));
                        int count;
                        try {
                            while ((count = inputstream.read(dataArray)) != -1) {
                                totalSize += count;
                                // Progress is bytes read so far divided by the reported length;
                                // 51200 of 102400 bytes gives 50. onProgressUpdate ignores the
                                // value.
                                publishProgress("" + (int) ((totalSize * 100) / FileSize));
                                outputstream.write(dataArray, 0, count);
                            }

                            outputstream.flush();
                        } catch (IOException e) {
                            // A broken download leaves no file, so a later run fetches it again.
                            file.delete();
                            throw e;
                        } finally {
                            outputstream.close();
                            inputstream.close();
                            // totalSize is static, so it is reset here for the next file.
                            totalSize = 0;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL is returned whatever happened, so one failed file never stalls the chain.
            return MainURL;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // cnt advances even after a failed or skipped download, and the next sticker's
                // names are set before its task starts.
                cnt++;
                if (cnt < stickerBeanArrayList.size()) {
                    CategoryName = stickerBeanArrayList.get(cnt).getSCNAME();
                    FileName = stickerBeanArrayList.get(cnt).getIMAGENAME();
                    CategoryName = CategoryName.trim();
                    CategoryName = CategoryName.replaceAll(" ", "%20");
                    new DownloadStickerImage(CommonUtilities.StickerUrl + CategoryName + "/" + FileName, Bitmap.CompressFormat.PNG, FileName).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
