package com.galrotec.manhairstylephotoeditor.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.galrotec.manhairstylephotoeditor.beans.CurveBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    // give your server registration url here
    public static final String SERVER_URL = "http://photoeditor.example/photoeditormaterials/appServices/gcmServices2/registerGCM.php";

    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Tag used on log messages.
     */
    public static final String TAG = "Social Picture";
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.photolab.shimmer";
    public static final String EXTRA_MESSAGE = "message";
    public static String StickerUrl = "http://photoeditor.example/photoeditormaterials/Stickers/";
    public static String SettingUrl = "http://photoeditor.example/photoeditormaterials/AllApps/AppServices/getData.php?";
    public static String Url = "http://photoeditor.example/photoeditormaterials/appServices/getdata.php?";
    public static int adsCounter = 0;
    public static ArrayList<CurveBean> curveBeans = new ArrayList<CurveBean>();
    public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String BF_Native_KEY = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String BG_Intertitial_KEY = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String TestDeviceID = "";
    public static Bitmap bitmap = null;
    public static Drawable drawable = null;
    public static Bitmap OriginalBitmap = null;
    public static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en";
    public static String DAID = "1";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Receivers get the message under EXTRA_MESSAGE only if they register for this exact
        // action string.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    // get proper text length according to text Language

    public static long calculateLength(CharSequence c) {
        // Characters 1 to 126 count as half a unit and all others as one. For example, "abc" gives
        // 1.5, which rounds up to 2, and "ab中" gives 2. Empty input gives 0.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) len += 0.5;
            else len++;
        }
        //If the result is a non integer, you can choose either to ceil(round up) or floor(round down) it.
        return Math.round(len);
    }


    /**
     * Checks existence only. It returns false when the file or any folder on the path is missing,
     * and it creates nothing.
     */
    public static boolean isFileFound(String SCName, String FileName) {
        String path = Environment.getExternalStorageDirectory().toString();
        File file = new File(path
                + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/"
                + SCName + "/" + FileName);


        return file.exists();
    }
}
