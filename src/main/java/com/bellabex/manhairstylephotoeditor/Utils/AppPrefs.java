/*
 * Stores and reads string values in one private SharedPreferences file, under fixed keys held in
 * instance fields. The constructor opens the file and keeps a single editor. Each getter reads its
 * key, and each setter writes through that shared editor and commits at once.
 */
package com.bellabex.manhairstylephotoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	public static final String USER_PREFS = "USER PREFS";

	public SharedPreferences appSharedPref;
	public SharedPreferences.Editor prefEditor;
	public String accentcolor = "-14575885";
	public String primarycolor = "-1499549";

	public AppPrefs(Context context) {
		// Only this app can read the file.
		this.appSharedPref = context.getSharedPreferences(USER_PREFS,
				Context.MODE_PRIVATE);
		// Every setter reuses this one editor, so each put is followed by commit to persist it.
		this.prefEditor = this.appSharedPref.edit();
	}

	public String lastcurveId = "lastCURVEID";

	public String getisRatingDialog() {
		// Getters return an empty string when the key has never been written.
		return this.appSharedPref.getString(this.isRatingDialog, "");
	}

	public void setisRatingDialog(String _isRatingDialog) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		this.prefEditor.putString(this.isRatingDialog, _isRatingDialog)
				.commit();
	}

	public String getLastAMID() {
		return this.appSharedPref.getString(this.LastAMID, "");
	}

	public void setLastAMID(String _LastAMID) {
		this.prefEditor.putString(this.LastAMID, _LastAMID).commit();
	}

	public String getSetLastStickerId() {
		return this.appSharedPref.getString(this.setLastStickerId, "");
	}

	public void setSetLastStickerId(String _setLastStickerId) {
		this.prefEditor.putString(this.setLastStickerId, _setLastStickerId)
				.commit();
	}

	public String getSetLastCategoryId() {
		return this.appSharedPref.getString(this.setLastCategoryId, "");
	}

	public void setSetLastCategoryId(String _setLastCategoryId) {
		this.prefEditor.putString(this.setLastCategoryId, _setLastCategoryId)
				.commit();
	}

	// AutoMatic
	public String setLastTID = "setLastTID";
	/**
	 * Field initialisers run before the constructor body even though these keys are declared after
	 * it, so every accessor sees them set.
	 */
	public String setLastCategoryId = "setLastCategoryId";
	public String setLastStickerId = "setLastStickerId";
	public String isRatingDialog = "true";
	public String LastAMID = "AMID";

	/**
	 * The first-loading flag is kept as a string, so callers compare text rather than a boolean.
	 */
	public String getIsFirstTimeLoading() {
		return this.appSharedPref.getString(this.isFirstTimeLoading, "");
	}

	public void setIsFirstTimeLoading(String _isFirstTimeLoading) {
		this.prefEditor.putString(this.isFirstTimeLoading, _isFirstTimeLoading)
				.commit();
	}

	public String getLastTID() {
		return this.appSharedPref.getString(this.setLastTID, "");
	}

	public void setLastTID(String _setLastTID) {
		this.prefEditor.putString(this.setLastTID, _setLastTID).commit();
	}

	public String isFirstTimeLoading = "isFirstTimeLoading";

	public String getLastcurveId() {
		return this.appSharedPref.getString(this.lastcurveId, "");
	}

	public void setLastcurveId(String _lastcurveId) {
		this.prefEditor.putString(this.lastcurveId, _lastcurveId).commit();
	}

}
