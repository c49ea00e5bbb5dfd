/*
 * Home screen: it lets the user take a photo or pick one, crops it to a square, and opens the
 * editor, while also loading banner, interstitial and native ads and showing promo tiles that link
 * to store pages. A camera shot and a gallery pick both end in onActivityResult, which sends each
 * one to beginCrop; the crop result then goes to handleCrop. The field imageUri is set in onClick
 * before the camera starts and is read back when the camera returns. The interstitial and the
 * native ad share one listener, and onAdLoaded tells them apart. The Back key either closes the
 * screen or shows the rating dialog, depending on a stored flag.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.fragments.PrivacyPolicyFragment;
import com.bellabex.manhairstylephotoeditor.fragments.SettingsFragment;
import com.soundcloud.android.crop.Crop;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends Activity implements View.OnClickListener,
		AdListener, InterstitialAdListener {

	private LinearLayout ll_camera, ll_gallery, ll_mygallery;
	ImageView imgSetting, ic_privacy;
	private InterstitialAd interstitialAd;
	public LinearLayout ll_shimmer, ll_gm, ll_gn, ll_valentine, ll_instasquare;
	AppPrefs objPref;
	/**
	 * Holds the five promo tiles; fillAdIcons fills it, and startThread shuffles it and removes
	 * one entry on each pass.
	 */
	public ArrayList<LinearLayout> arListHidden;
	Handler handler = new Handler();
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Filled in onCreate and rendered into template_container by onAdLoaded once it loads.
	 */
	public static NativeAd nativeAd;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		objPref = new AppPrefs(MainActivity.this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice("317a8e98e02543229c5ee971ecd3954c");
		verifyStoragePermissions(this);
		imgSetting = (ImageView) findViewById(R.id.ic_setting);
		imgSetting.setOnClickListener(this);
		ic_privacy = (ImageView) findViewById(R.id.ic_privacy);
		ic_privacy.setOnClickListener(this);
		ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
		ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);

		ll_mygallery = (LinearLayout) findViewById(R.id.ll_mygallery);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		ll_camera.setOnClickListener(this);
		ll_gallery.setOnClickListener(this);
		ll_mygallery.setOnClickListener(this);

		// Both Audience Network loads report to this activity's onAdLoaded; the interstitial is
		// shown the moment it arrives.
		loadInterstitialAd();
		nativeAd = new NativeAd(MainActivity.this,
				CommonUtilities.BF_Native_KEY);
		nativeAd.setAdListener(this);
		nativeAd.loadAd();
		adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
		final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(
				MainActivity.this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("F65129B0C931747364A34200FE465CE3")
		.build();
		adView.loadAd(adRequest);
		// The banner joins the layout only after it loads; removeAllViews first keeps a single
		// banner if the load is reported again.
		adView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				try {
					adViewContainer.removeAllViews();
					adViewContainer.addView(adView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		fillAdIcons();
		startThread();

	}

	RelativeLayout adViewContainer;

	/**
	 * Checks if the app has permission to write to device storage If the app
	 * does not has permission then the user will be prompted to grant
	 * permissions
	 *
	 * @param activity
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Asks only when write access is missing, but requests read and write together, with
		// request code 1.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
	}

	private void fillAdIcons() {
		ll_gm = (LinearLayout) findViewById(R.id.ll_gm);
		ll_gn = (LinearLayout) findViewById(R.id.ll_gn);
		ll_shimmer = (LinearLayout) findViewById(R.id.ll_shimmer);
		ll_valentine = (LinearLayout) findViewById(R.id.ll_valentine);
		ll_instasquare = (LinearLayout) findViewById(R.id.ll_instasquare);
		ll_gm.setOnClickListener(this);
		ll_gn.setOnClickListener(this);
		ll_shimmer.setOnClickListener(this);
		ll_valentine.setOnClickListener(this);
		ll_instasquare.setOnClickListener(this);
		// The order added here has no lasting effect, because startThread shuffles the list before
		// each removal.
		arListHidden = new ArrayList<LinearLayout>();
		arListHidden.add(ll_shimmer);
		arListHidden.add(ll_valentine);
		arListHidden.add(ll_gn);
		arListHidden.add(ll_gm);
		arListHidden.add(ll_instasquare);
	}

	/**
	 * Reposts itself every 3000 ms on this screen's Handler, both after a normal pass and after an
	 * exception, so the chain keeps running until onDestroy removes it.
	 */
	public void startThread() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// Each pass removes index 1, so the list shrinks 5, 4, 3, 2, 1; on the fifth
					// pass get(1) throws, and the catch still reposts the chain.
					Collections.shuffle(arListHidden);
					LinearLayout layHidden = arListHidden.get(1);
					arListHidden.remove(1);
				} catch (Exception e) {
					startThread();
					return;
				}

				startThread();
			}
		}, 3000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_setting:
			startActivity(new Intent(MainActivity.this, SettingsFragment.class));
			break;
		case R.id.ic_privacy:
			startActivity(new Intent(MainActivity.this,
					PrivacyPolicyFragment.class));
			break;

		case R.id.ll_camera:
			// The camera writes the photo into this new MediaStore entry; the uri is kept in a
			// field because the result intent is not used for request code 1.
			imageUri = getOutputMediaFile();
			Intent intentCamera = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentCamera, 1);
			break;
		case R.id.ll_gm:
			getApp("org.chk.gmqi");
			break;
		case R.id.ll_gn:
			getApp("org.chk.gnqi");
			break;
		case R.id.ll_gallery:
			// The chosen image comes back under Crop.REQUEST_PICK, with its uri in the result
			// data.
			Crop.pickImage(this);

			break;
		case R.id.ll_mygallery:
			startActivity(new Intent(MainActivity.this, GalleryView.class));
			break;
		case R.id.ll_shimmer:
			getApp("com.photo.shimmerphotoeditor");
			break;
		case R.id.ll_valentine:
			getApp("org.chk.vdiq");
			break;
		case R.id.ll_instasquare:
			getApp("com.photo.squarephotolab");
			break;

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 1 is the camera's. The crop branch ignores resultCode so handleCrop can
			// report failures. Any exception here, such as null data, is only logged.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				// Camera Click
				beginCrop(imageUri);
			} else if (requestCode == Crop.REQUEST_PICK
					&& resultCode == RESULT_OK) {
				beginCrop(data.getData());
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void beginCrop(Uri source) {
		// Every crop writes to the same cache file, "cropped", so each one replaces the last;
		// asSquare fixes a 1:1 ratio, and the result arrives as Crop.REQUEST_CROP.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(MainActivity.this);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			try {
				// The decoded bitmap is passed to CropImageActivity through the static
				// CommonUtilities.bitmap, not through the intent, so it must be set before that
				// activity starts; on IOException the error is logged and nothing opens.
				CommonUtilities.bitmap = MediaStore.Images.Media.getBitmap(
						this.getContentResolver(), Crop.getOutput(result));
				Intent intentCropImage = new Intent(MainActivity.this,
						CropImageActivity.class);
				startActivity(intentCropImage);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			// A cancelled crop matches neither branch and ends silently; only Crop.RESULT_ERROR
			// shows the error message.
			Toast.makeText(MainActivity.this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	Uri imageUri;

	public void getApp(String strAppName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing for the given package id; if no app handles market: links, the
		// exception is logged and the click does nothing.
		intent.setData(Uri.parse("market://details?id=" + strAppName));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private Uri getOutputMediaFile() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "Camera Pro");
		values.put(MediaStore.Images.Media.DESCRIPTION, "www.photo-app.example");
		// Inserts a row that has only a title and description into the external images collection
		// and returns its content uri, which serves as the camera's output target.
		return getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(MainActivity.this,
				CommonUtilities.BG_Intertitial_KEY);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError error) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The interstitial and the native ad share this listener; a placement id other than the
		// interstitial key is taken to be the native ad.
		if (ad.getPlacementId().equals(CommonUtilities.BG_Intertitial_KEY)) {
			interstitialAd.show();


		} else {
			View adView = NativeAdView.render(MainActivity.this, nativeAd,
                    NativeAdView.Type.HEIGHT_300);
			LinearLayout nativeAdContainer = (LinearLayout) MainActivity.this
					.findViewById(R.id.template_container);
			nativeAdContainer.addView(adView);
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	protected void onDestroy() {
		// Removing every pending message stops the self-reposting startThread chain; without this
		// it would keep running after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		interstitialAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Closes straight away only when the flag holds some non-blank value other than "true". An
		// unset flag ("" or " ") or "true" shows the dialog. After Yes or No the flag is stored as
		// "false", so the next Back closes the screen; Cancel stores "true", so the dialog shows
		// again.
		if (!objPref.getisRatingDialog().equalsIgnoreCase("true")
				&& !objPref.getisRatingDialog().equalsIgnoreCase("")
				&& !objPref.getisRatingDialog().equalsIgnoreCase(" ")
				&& objPref.getisRatingDialog() != null) {
			finish();
		} else {
			showRatingDialog();
		}
	}

	public void showRatingDialog() {
		// Yes and No both store "false", which lets later Back presses close the screen; Cancel
		// stores "true", which brings the dialog back on the next Back.
		RateThisApp.init(new RateThisApp.Config(3, 5));
		RateThisApp.setCallback(new RateThisApp.Callback() {
			@Override
			public void onYesClicked() {
				objPref.setisRatingDialog("false");
			}

			@Override
			public void onNoClicked() {
				objPref.setisRatingDialog("false");
			}

			@Override
			public void onCancelClicked() {
				objPref.setisRatingDialog("true");
			}
		});
		RateThisApp.showRateDialog(MainActivity.this);
	}

}
