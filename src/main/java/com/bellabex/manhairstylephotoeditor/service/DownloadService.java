/*
 * Fetches new sticker and app-setting records from two JSON endpoints and appends them to the
 * local SQLite database, as two independent chains that onCreate starts together and onBind starts
 * again. The sticker chain sends the stored last sticker and category ids. On response,
 * startDecodingLatestData and DecodeLatestData step through StickerMaster and then
 * StickerCategoryMaster, with each task's onPostExecute calling the next step, and the chain
 * normally ends by starting StickerDownloadService. The settings chain does the same for AppMaster
 * and TodayTrandingMaster through startDecodingAppSettingData and DecodeAppSettingData. Responses,
 * success flags and the database handle live in fields shared by the callbacks and tasks, and
 * either chain finishes with stopSelf.
 */
package com.bellabex.manhairstylephotoeditor.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    /**
     * The same tag is set on both Volley requests.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    /*
    Variable Declaration For Service
     */
    JsonObjectRequest jsonObjRequest;
    /**
     * Created in onCreate and stopped in onDestroy; both chains add their requests to this one
     * queue.
     */
    private RequestQueue mVolleyQueue;
    /**
     * The whole sticker response is kept so that startDecodingLatestData can read the
     * StickerMaster and StickerCategoryMaster arrays at later steps, after the Volley callback has
     * returned.
     */
    JSONObject response;
    JSONObject responseAppData;
    /**
     * Every DecodeLatestData and DecodeAppSettingData run reassigns this and closes it in its
     * finally block, so it refers to an open database only while a doInBackground call is running.
     */
    SQLiteDatabase myDatabase;
    AppPrefs objPref;
    DatabaseAdapter objDb;

    JSONArray jsonStickerMaster, jsonTrandingData, jsonAppData, jsonStickerCategoryMaster;
    /**
     * Success flags copied from the two responses. An array is decoded only when its flag equals
     * the string "1", and the tasks check the same flag again before inserting.
     */
    String StickerMasterSuccess, StickerCategoryMasterSuccess, AppDataSuccess, TodayTrandingSuccess;
    private ProgressDialog mProgress;
    Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(DownloadService.this);
        objDb = new DatabaseAdapter(DownloadService.this);
        // The queue must exist before getData and getAppSettingData add requests to it.
        mVolleyQueue = Volley.newRequestQueue(DownloadService.this);
        // Both chains start at once and run independently; neither waits for the other to finish.
        getData();
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        // Each bind starts both chains again, on top of the run already started by onCreate.
        getData();
        getAppSettingData();
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        // Stops the queue's cache and network dispatchers along with the service.
        mVolleyQueue.stop();
        stopSelf();
    }

    /*
    METHOD USED FOR GETTING STICKER DATA
     */
    private void getData() {
        // Builds the query by appending to CommonUtilities.Url. A stored id that is empty or a
        // single space counts as none and is sent as 0. Example: a stored sticker id of "15" with
        // an empty category id gives ...smid=15&scid=0.
        String REQUEST_URL = CommonUtilities.Url;
        if (!objPref.getSetLastStickerId().equals("") && !objPref.getSetLastStickerId().equals(" ")) {
            REQUEST_URL += "smid=" + objPref.getSetLastStickerId();
        } else {
            REQUEST_URL += "smid=0";
        }
        if (!objPref.getSetLastCategoryId().equals("") && !objPref.getSetLastCategoryId().equals(" ")) {
            REQUEST_URL += "&scid=" + objPref.getSetLastCategoryId();
        } else {
            REQUEST_URL += "&scid=0";
        }
        Uri baseUri = Uri.parse(REQUEST_URL);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        Log.e("URl ", REQUEST_URL);
        // The listener keeps the response and both flags, then starts the first decode step. If a
        // flag key is missing, getString throws, the trace is printed, and the chain ends there
        // without starting StickerDownloadService.
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            response = jsonObject;
                            StickerMasterSuccess = response.getString("StickerMasterSuccess");
                            StickerCategoryMasterSuccess = response.getString("StickerCategoryMasterSuccess");
                            startDecodingLatestData("StickerMaster");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof NetworkError) {

                        } else if (volleyError instanceof ServerError) {

                        } else if (volleyError instanceof AuthFailureError) {

                        } else if (volleyError instanceof ParseError) {

                        } else if (volleyError instanceof NoConnectionError) {

                        } else if (volleyError instanceof TimeoutError) {

                        }
                        // A failed request ends this chain as a finished one does.
                        startService(new Intent(DownloadService.this, StickerDownloadService.class));
                        stopSelf();
                    }
                });
        // Sets a 30000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        // Volley delivers the response or the error to the listeners on the main thread.
        mVolleyQueue.add(jsonObjRequest);
    }

    /*
    METHOD USED FOR DECODING DATA BY REQUEST
     */
    public void startDecodingLatestData(String request) {
        // Runs one step of the sticker chain. A step either starts a DecodeLatestData task, whose
        // onPostExecute calls back here or finishes the chain, or falls through to the next step.
        // Example: StickerMasterSuccess "0" with StickerCategoryMasterSuccess "1" skips straight
        // to decoding categories. Any exception, such as a missing array key, is swallowed, and
        // the chain stops without starting StickerDownloadService.
        try {
            if (request.equals("StickerMaster")) {
                if (StickerMasterSuccess.equals("1")) {
                    jsonStickerMaster = response.getJSONArray("StickerMaster");
                    DecodeLatestData objDecode = new DecodeLatestData(jsonStickerMaster, request);
                    objDecode.execute();
                } else {
                    startDecodingLatestData("StickerCategoryMaster");
                }
            } else if (request.equals("StickerCategoryMaster")) {
                // When the category flag is not "1" no task runs, so StickerDownloadService is
                // started here for this pass.
                if (StickerCategoryMasterSuccess.equals("1")) {
                    jsonStickerCategoryMaster = response.getJSONArray("StickerCategoryMaster");
                    DecodeLatestData objDecode = new DecodeLatestData(jsonStickerCategoryMaster, request);
                    objDecode.execute();
                } else {
                    startService(new Intent(DownloadService.this, StickerDownloadService.class));
                    stopSelf();
                }
            } else {
                // Any other request name ends the chain the same way.
                startService(new Intent(DownloadService.this, StickerDownloadService.class));
                stopSelf();
            }
        } catch (Exception e) {
        }
    }
    /*
    METHOD USED FOR GETTING APP SETTING DATA
    */

    private void getAppSettingData() {
        // Follows the same pattern as getData, but uses CommonUtilities.SettingUrl and the stored
        // last AMID; an empty stored value gives ...amid=0.
        String REQUEST_URL = CommonUtilities.SettingUrl;
        if (!objPref.getLastAMID().equals("") && !objPref.getLastAMID().equals(" ")) {
            REQUEST_URL += "amid=" + objPref.getLastAMID();
        } else {
            REQUEST_URL += "amid=0";
        }

        Uri baseUri = Uri.parse(REQUEST_URL);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        Log.e("URl ", REQUEST_URL);
        // Reuses the jsonObjRequest field set by getData, so after onCreate the field refers to
        // this request, while the queue still holds both.
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            responseAppData = jsonObject;
                            AppDataSuccess = responseAppData.getString("AppDataSuccess");
                            TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                            startDecodingAppSettingData("AppMaster");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof NetworkError) {

                        } else if (volleyError instanceof ServerError) {

                        } else if (volleyError instanceof AuthFailureError) {

                        } else if (volleyError instanceof ParseError) {

                        } else if (volleyError instanceof NoConnectionError) {

                        } else if (volleyError instanceof TimeoutError) {

                        }
                        // Unlike the sticker chain, a failed settings request only stops the
                        // service and starts nothing else.
                        stopSelf();
                    }
                });
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Steps through AppMaster and then TodayTrandingMaster the same way as
     * startDecodingLatestData. A flag other than "1" skips that table. After TodayTrandingMaster,
     * or when its flag is not "1", the chain ends with stopSelf. Exceptions are printed and end
     * the chain.
     */
    public void startDecodingAppSettingData(String request) {
        try {
            if (request.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    DecodeAppSettingData objDecode = new DecodeAppSettingData(jsonAppData, request);
                    objDecode.execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (request.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    DecodeAppSettingData objDecode = new DecodeAppSettingData(jsonTrandingData, request);
                    objDecode.execute();
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    ASYNCTASK DECODING LATEST DATA FOR STICKERS AND STICKER CATEGORIES
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {

        /**
         * The array to insert and the step name. type picks the target table in doInBackground and
         * the next step in onPostExecute.
         */
        JSONArray jsonArr;
        String type;

        public DecodeLatestData(JSONArray jsonArr, String request) {
            this.jsonArr = jsonArr;
            this.type = request;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opens the database directly by its file name instead of going through objDb.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("StickerMaster")) {
                    if (StickerMasterSuccess.equals("1")) {
                        // Inserts every row with one compiled statement inside one transaction.
                        // Bindings are cleared before each row, and every column is bound as a
                        // string.
                        String InsertStickerMasterQuery = "INSERT INTO StickerMaster(SMID, SCID, SNAME, IMAGENAME) VALUES (?,?,?,?);";
                        SQLiteStatement InsertStickerMasterStatement = myDatabase.compileStatement(InsertStickerMasterQuery);
                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertStickerMasterStatement.clearBindings();
                                InsertStickerMasterStatement.bindString(1, jObj.getString("SMID"));
                                InsertStickerMasterStatement.bindString(2, jObj.getString("SCID"));
                                InsertStickerMasterStatement.bindString(3, jObj.getString("SNAME"));
                                InsertStickerMasterStatement.bindString(4, jObj.getString("IMAGENAME"));
                                InsertStickerMasterStatement.execute();
                            }
                            // The last element's SMID is stored so that the next getData sends it
                            // as smid; an array ending with SMID "42" makes the next request send
                            // smid=42. On an empty array this lookup throws, the catch swallows
                            // it, and the stored id stays unchanged.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setSetLastStickerId(jObj.getString("SMID"));
                            Log.e("Sticker Id ", " :: " + objPref.getSetLastStickerId());
                        } catch (Exception e) {
                        }
                        InsertStickerMasterStatement.close();
                    }
                } else if (type.equalsIgnoreCase("StickerCategoryMaster")) {
                    // Category rows follow the same pattern, and the last element's SCID becomes
                    // the next request's scid.
                    if (StickerCategoryMasterSuccess.equals("1")) {
                        String InsertStickerCategoryMasterQuery = "INSERT INTO StickerCategoryMaster(SCID, SCNAME) VALUES (?,?);";
                        SQLiteStatement InsertStickerCategoryMasterStatement = myDatabase.compileStatement(InsertStickerCategoryMasterQuery);
                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertStickerCategoryMasterStatement.clearBindings();
                                InsertStickerCategoryMasterStatement.bindString(1, jObj.getString("SCID"));
                                InsertStickerCategoryMasterStatement.bindString(2, jObj.getString("SCNAME"));
                                InsertStickerCategoryMasterStatement.execute();
                            }
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setSetLastCategoryId(jObj.getString("SCID"));
                            Log.e("SCID ", " :: " + objPref.getSetLastCategoryId());
                        } catch (Exception e) {
                        }
                        InsertStickerCategoryMasterStatement.close();
                    }
                }
                // Commits the rows inserted above before the database is closed.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Closes the handle after success or failure.
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. After stickers, it moves on to categories. After
            // categories, it starts StickerDownloadService, which downloads images for the stored
            // stickers, and stops this service.
            if (type.equalsIgnoreCase("StickerMaster")) {
                startDecodingLatestData("StickerCategoryMaster");
            } else if (type.equalsIgnoreCase("StickerCategoryMaster")) {
                startService(new Intent(DownloadService.this, StickerDownloadService.class));
                stopSelf();
            } else {
                startService(new Intent(DownloadService.this, StickerDownloadService.class));
                stopSelf();
            }
        }
    }

    /*
   ASYNCTASK DECODING LATEST DATA FOR APP SETTINGS
    */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        /**
         * The array to insert and the step name, used as in DecodeLatestData.
         */
        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {
                        // Appends AppMaster rows in one transaction, binding eight string columns
                        // per row, in the same way as the sticker inserts.
                        String InsertAppMasterQuery = "INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);";
                        SQLiteStatement InsertAppMasterStatement = myDatabase.compileStatement(InsertAppMasterQuery);
                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertAppMasterStatement.clearBindings();
                                InsertAppMasterStatement.bindString(1, jObj.getString("AMID"));
                                InsertAppMasterStatement.bindString(2, jObj.getString("DAID"));
                                InsertAppMasterStatement.bindString(3, jObj.getString("PackageName"));
                                InsertAppMasterStatement.bindString(4, jObj.getString("AppName"));
                                InsertAppMasterStatement.bindString(5, jObj.getString("IconPath"));
                                InsertAppMasterStatement.bindString(6, jObj.getString("FullScreenPath"));
                                InsertAppMasterStatement.bindString(7, jObj.getString("Category"));
                                InsertAppMasterStatement.bindString(8, jObj.getString("Status"));
                                InsertAppMasterStatement.execute();
                            }
                            // The last element's AMID is stored and sent as amid by the next
                            // getAppSettingData.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jObj.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        InsertAppMasterStatement.close();
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {
                        // TodayTrandingMaster is replaced rather than appended to. The delete and
                        // the new inserts run in the same transaction, so they are committed
                        // together.
                        String DeleteData = "DELETE FROM TodayTrandingMaster WHERE 1";
                        SQLiteStatement DeleteDataStatement = myDatabase.compileStatement(DeleteData);
                        String InsertTodayTrandingMasterQuery = "INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);";
                        SQLiteStatement InsertTodayTrandingMasterStatement = myDatabase.compileStatement(InsertTodayTrandingMasterQuery);
                        myDatabase.beginTransaction();
                        try {
                            DeleteDataStatement.clearBindings();
                            DeleteDataStatement.execute();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertTodayTrandingMasterStatement.clearBindings();
                                InsertTodayTrandingMasterStatement.bindString(1, jObj.getString("TTID"));
                                InsertTodayTrandingMasterStatement.bindString(2, jObj.getString("AMID"));
                                InsertTodayTrandingMasterStatement.execute();
                            }
                            jsonArr.getJSONObject(jsonArr.length() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DeleteDataStatement.close();
                        InsertTodayTrandingMasterStatement.close();
                    }
                }
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After AppMaster, it moves on to TodayTrandingMaster; after that, or for any other
            // type, it ends the service.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                stopSelf();
            } else {
                stopSelf();
            }
        }
    }
}
