/*
 * Wraps one private SharedPreferences file named by USER_PREFS and stores every setting as a
 * string under a key held in an instance field. Each getter reads its key with an empty-string
 * default. Each setter writes through the one shared editor and calls commit, so the value is
 * written synchronously before the setter returns.
 */
package com.galrotec.manhairstylephotoeditor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

//Common Shared Preferred Class use to save and retrive Locally Saved Data

public class AppPrefs {

    public static final String USER_PREFS = "USER PREFS";
    public String accentcolor = "-14575885";
    public String primarycolor = "-1499549";


    //Name Of Curve Image
    public String lastcurveId = "lastCURVEID";
    public String setLastTID = "setLastTID";
    public String setLastCategoryId = "setLastCategoryId";
    public String setLastStickerId = "setLastStickerId";
    /**
     * This field is a key, not a value: the rating-dialog setting is saved under the key string
     * "true".
     */
    public String isRatingDialog = "true";
    public String LastAMID = "AMID";
    public String isFirstTimeLoading = "isFirstTimeLoading";


    public SharedPreferences appSharedPref;
    /**
     * One editor is created per AppPrefs instance and is reused by every setter below.
     */
    public SharedPreferences.Editor prefEditor;


    public AppPrefs(Context context) {
        this.appSharedPref = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        this.prefEditor = appSharedPref.edit();
    }


    public String getisRatingDialog() {
        // Returns "" when nothing has been saved yet, so callers must treat an empty string as
        // unset.
        return appSharedPref.getString(isRatingDialog, "");
    }

    public void setisRatingDialog(String _isRatingDialog) {
        prefEditor.putString(isRatingDialog, _isRatingDialog).commit();
    }

    public String getLastAMID() {
        return appSharedPref.getString(LastAMID, "");
    }

    public void setLastAMID(String _LastAMID) {
        prefEditor.putString(LastAMID, _LastAMID).commit();
    }


    public String getSetLastStickerId() {
        return appSharedPref.getString(setLastStickerId, "");
    }

    public void setSetLastStickerId(String _setLastStickerId) {
        prefEditor.putString(setLastStickerId, _setLastStickerId).commit();
    }

    public String getSetLastCategoryId() {
        return appSharedPref.getString(setLastCategoryId, "");
    }

    public void setSetLastCategoryId(String _setLastCategoryId) {
        prefEditor.putString(setLastCategoryId, _setLastCategoryId).commit();
    }

    /**
     * The flag is kept as text, so callers compare strings rather than booleans.
     */
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String _isFirstTimeLoading) {
        prefEditor.putString(isFirstTimeLoading, _isFirstTimeLoading).commit();
    }


    /**
     * The key field setLastTID serves both this getter and setLastTID.
     */
    public String getLastTID() {
        return appSharedPref.getString(setLastTID, "");
    }

    public void setLastTID(String _setLastTID) {
        prefEditor.putString(setLastTID, _setLastTID).commit();
    }


    public String getLastcurveId() {
        return appSharedPref.getString(lastcurveId, "");
    }

    public void setLastcurveId(String _lastcurveId) {
        prefEditor.putString(lastcurveId, _lastcurveId).commit();
    }


}
