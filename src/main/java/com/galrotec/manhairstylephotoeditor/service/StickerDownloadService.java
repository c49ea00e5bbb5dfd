/*
 * Downloads the image of each sticker listed in the local database into a folder per category
 * under external storage, one file at a time. onCreate loads the sticker list and starts the first
 * DownloadStickerImage. Each task's onPostExecute advances the static counter cnt and starts the
 * next task, so downloads run strictly in list order. Most state is static and shared by the
 * tasks: the list, the counter, the current category and file name, the streams and the running
 * byte total. Files already on disk, or whose path resolves outside the sticker folder, are
 * skipped, and a failed entry does not stop the chain.
 */
package com.galrotec.manhairstylephotoeditor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galrotec.manhairstylephotoeditor.Utils.AppPrefs;
import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.Utils.ConnectionDetector;
import com.galrotec.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.galrotec.manhairstylephotoeditor.beans.StickerBean;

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
     * Static download state reused by each task in turn; only one task runs at a time, since each
     * task starts the next from onPostExecute.
     */
    private static URL url;
    private static long totalSize = 0;
    private static byte[] dataArray;
    private static URLConnection urlconnection;
    private static InputStream inputstream;
    private static OutputStream outputstream;
    /**
     * cnt is static, so it survives a new instance of the service in the same process: a recreated
     * service resumes at the stored index rather than 0, and starts nothing once cnt has reached
     * the list size.
     */
    private static int cnt = 0;
    private static ConnectionDetector cd;
    private static Context context;
    private static DatabaseAdapter databaseAdapter;
    private static ArrayList<StickerBean> stickerBeanArrayList;
    /**
     * CategoryName holds the trimmed name with spaces replaced by %20 and is used both in the URL
     * and in the local folder path.
     */
    public static String FileName;
    public static String CategoryName;
    private static int FileSize;

    private static String path = Environment.getExternalStorageDirectory().toString();
    AppPrefs objPref;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        context = StickerDownloadService.this;
        objPref = new AppPrefs(StickerDownloadService.this);
        cd = new ConnectionDetector(context);
        databaseAdapter = new DatabaseAdapter(context);
        stickerBeanArrayList = new ArrayList<StickerBean>();
        stickerBeanArrayList.addAll(databaseAdapter.getAllStickers());

        if (cd.isConnectingToInternet() && cnt < stickerBeanArrayList.size()) {
            CategoryName = stickerBeanArrayList.get(cnt).getSCNAME();
            FileName = stickerBeanArrayList.get(cnt).getIMAGENAME();
            // For example, " Beard Style " becomes "Beard%20Style", giving StickerUrl +
            // "Beard%20Style/" + image name, and the local folder gets that same name with %20 in
            // it.
            CategoryName = CategoryName.trim();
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

    // Downloads one sticker, then chains the download of the next one in the list
    public static class DownloadStickerImage extends AsyncTask<String, String, String> {
        String MainURL, filename;
        Bitmap.CompressFormat format;

        public DownloadStickerImage(String url, Bitmap.CompressFormat format, String filename) {
            this.MainURL = url;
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
        protected String doInBackground(String... params) {
            try {
                Log.e("BackGround ", "Back Process");
                // Checked again because later tasks start long after onCreate's check.
                if (cd.isConnectingToInternet()) {
                    File outFile = new File(path
                            + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/"
                            + CategoryName + "/" + filename);
                    File stickerDir = new File(path
                            + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/");
                    // Skips files already present, so a rerun fetches only the missing ones; the
                    // canonical-path check rejects names whose .. segments or links resolve
                    // outside the sticker folder.
                    if (isInside(stickerDir, outFile) && !outFile.exists()) {


                        dataArray = new byte[1024];
                        url = new URL(MainURL);
                        urlconnection = url.openConnection();
                        // This first connection only supplies the content length; openStream opens
                        // a second connection for the bytes.
                        urlconnection.connect();
                        FileSize = urlconnection.getContentLength();
                        inputstream = new BufferedInputStream(url.openStream());
                        outputstream = new FileOutputStream(isDirFound(filename, CategoryName));

                        int DownloadCount = 0;
                        try {
                            while ((DownloadCount = inputstream.read(dataArray)) != -1) {
                                totalSize += DownloadCount;
                                // Percentage of bytes read so far; for example, 1024 bytes of a
                                // 2048-byte file give 50. The values go to onProgressUpdate, which
                                // does nothing with them.
                                int progress_status = (int) ((totalSize * 100) / FileSize);
                                publishProgress("" + progress_status);
                                outputstream.write(dataArray, 0, DownloadCount);
                            }

                            outputstream.flush();
                        } catch (IOException e) {
                            // A broken download leaves no file, so a later run fetches it again.
                            outFile.delete();
                            throw e;
                        } finally {
                            outputstream.close();
                            inputstream.close();

                            // totalSize is static and must be reset before the next file, after
                            // a failed download too.
                            totalSize = 0;
                        }
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();

            }
            // Returned on every path, so onPostExecute moves on to the next entry even after a
            // failure.
            return MainURL;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Runs on the main thread after each task; the next task is built from the list
                // entry at the new index, and no task is started once cnt reaches the list size.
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

    /**
     * Checks the category folder and the file against the sticker folder and throws
     * IllegalArgumentException if either resolves outside it; otherwise it creates the folder and
     * an empty file and returns the file's path. In doInBackground the exception reaches the outer
     * catch, so that entry is skipped.
     */
    public static String isDirFound(String filename, String categoryName) {
        String path = Environment.getExternalStorageDirectory().toString();
        File stickerDir = new File(path
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/");
        File categoryDirectory = new File(path
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/"
                + categoryName);

        if (!isInside(stickerDir, categoryDirectory)
                || !isInside(stickerDir, new File(categoryDirectory, filename))) {
            throw new IllegalArgumentException("Sticker path outside sticker folder: " + categoryName + "/" + filename);
        }

        if (!categoryDirectory.exists()) {
            categoryDirectory.mkdirs();
        }
        File outFile = new File(categoryDirectory, filename);
        try {
            // createNewFile leaves an existing file as it is; a failure here is only logged.
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File stickerFile = new File(Environment.getExternalStorageDirectory()
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/"
                + categoryName + "/" + filename);

        return stickerFile.getPath();
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and links. The separator suffix
     * keeps a sibling such as .../.Sticker2 from matching .../.Sticker. The base itself counts as
     * inside, and a path that cannot be resolved counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
