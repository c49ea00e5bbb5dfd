/*
 * Holds app-wide static state: service URLs, ad identifiers, shared bitmaps and a curve list. It
 * also has small helpers that broadcast a message intent, estimate text width with ASCII counting
 * half, and test for a sticker file on external storage. The static bitmaps and list are shared
 * across screens, so what one screen stores stays visible to the others until it is replaced.
 */
package com.bellabex.manhairstylephotoeditor.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.bellabex.manhairstylephotoeditor.beans.CurveBean;

import java.io.File;
import java.util.ArrayList;

public final class CommonUtilities {

	public static String StickerUrl = "http://editor-assets.example/photoeditormaterials/Stickers/";
	public static String SettingUrl = "http://editor-assets.example/photoeditormaterials/AllApps/AppServices/getData.php?";
	public static String Url = "http://editor-assets.example/photoeditormaterials/appServices/getdata.php?";
	public static int adsCounter = 0;

	public static void displayMessage(Context context, String message) {
		// Sends a broadcast with action DISPLAY_MESSAGE_ACTION and the text under EXTRA_MESSAGE,
		// for any receiver registered for that action.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * Characters with codes 1 to 126 count as half and all others as one, and the sum is rounded
	 * half up. For example, "abc" gives 1.5 and returns 2, "ab" returns 1, and an empty sequence
	 * returns 0.
	 */
	public static long calculateLength(CharSequence cs) {
		double len = 0;
		for (int i = 0; i < cs.length(); i++) {
			int tmp = (int) cs.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	static public final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	static public final String DISPLAY_MESSAGE_ACTION = "com.photolab.shimmer";

	public static final String EXTRA_MESSAGE = "message";
	public static final String TAG = "Social Picture";

	public static ArrayList<CurveBean> curveBeans = new ArrayList<CurveBean>();
	public static final String SERVER_URL = "http://editor-assets.example/photoeditormaterials/appServices/gcmServices2/registerGCM.php";



	public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

	public static String BF_Native_KEY = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
	public static String BG_Intertitial_KEY = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";


	public static String TestDeviceID = "";

	public static boolean isFileFound(String SCName, String FileName) {
		String root = Environment.getExternalStorageDirectory().toString();
		// Looks for FileName inside a folder named SCName under this fixed path on external
		// storage, and only checks whether the file exists.
		File file = new File(root + "/sys32/8767/7365/12876/2343/9078/4565/9871/2376/4563/8764/2323/9089/3434/53645/347875/256354/85764/5454/.Sticker/" + SCName + "/" + FileName);
		return file.exists();
	}

	public static Bitmap bitmap = null;
	public static Drawable drawable = null;
	public static Bitmap OriginalBitmap = null;

	public static String MORE_APPS = "https://play.google.com/store/apps/developer?id=Sample%20Studio&hl=en";
	public static String DAID="1";
}
