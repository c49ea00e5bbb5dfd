/*
 * Builds and shows a new AlertDialog each time showRateDialog is called. Yes, No and Cancel each
 * go to the static callback, and so does dismissing the dialog with back or an outside touch. The
 * configuration and the callback live in static fields, so they apply to every later dialog until
 * they are replaced.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bellabex.manhairstylephotoeditor.R;

/**
 * The home screen's rating dialog. Each of its three answers calls the callback that was set;
 * rating also opens the app's page in the store, and backing out of the dialog counts as cancel.
 */
public class RateThisApp {

	private static Config sConfig;
	/**
	 * setCallback must run before any dialog is answered, because every listener below calls this
	 * field without checking it.
	 */
	private static Callback sCallback;

	public static class Config {
		int criteriaInstallDays;
		int criteriaLaunchTimes;

		public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
			this.criteriaInstallDays = criteriaInstallDays;
			this.criteriaLaunchTimes = criteriaLaunchTimes;
		}
	}

	public interface Callback {
		void onYesClicked();

		void onNoClicked();

		void onCancelClicked();
	}

	public static void init(Config config) {
		sConfig = config;
	}

	public static void setCallback(Callback callback) {
		sCallback = callback;
	}

	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The callback runs before the store page is requested, so it still fires
						// when no store app is present.
						sCallback.onYesClicked();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sCallback.onNoClicked();
					}
				})
				.setNeutralButton(R.string.rate_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sCallback.onCancelClicked();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// A button press dismisses the dialog rather than cancelling it, so this fires
					// only for back or an outside touch. The neutral button and a cancel therefore
					// reach onCancelClicked once each, never twice.
					@Override
					public void onCancel(DialogInterface dialog) {
						sCallback.onCancelClicked();
					}
				})
				.show();
	}
}
