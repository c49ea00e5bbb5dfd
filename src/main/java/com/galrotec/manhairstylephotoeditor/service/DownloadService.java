/*
 * Fetches new rows from two web endpoints with Volley and copies them into the local SQLite
 * database. onCreate and onBind each start two independent chains: getData, then
 * startDecodingLatestData and DecodeLatestData, handles sticker and sticker-category rows and then
 * starts StickerDownloadService; getAppSettingData, then startDecodingAppSettingData and
 * DecodeAppSettingData, handles app and trending rows. Each chain visits its two tables in a fixed
 * order, with the decode task's onPostExecute calling back into the dispatcher for the next table.
 * The last id of each table is kept in AppPrefs and sent with the next request. The two chains
 * share the request queue, the request field and the database handle, and each ends in stopSelf on
 * its normal and request-error paths.
 */
package com.galrotec.manhairstylephotoeditor.service;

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
import com.galrotec.manhairstylephotoeditor.Utils.AppPrefs;
import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.galrotec.manhairstylephotoeditor.adapter.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {


    /**
     * Shared by both decode task types; each doInBackground reassigns it when it opens the
     * database and closes it in its finally block.
     */
    SQLiteDatabase myDatabase;
    DatabaseAdapter objDb;
    Handler mHandler;
    AppPrefs objPref;
    private ProgressDialog mProgress;
    private RequestQueue mVolleyQueue;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * Reassigned by both getData and getAppSettingData; each request is added to the queue before
     * the field is overwritten, so the field only holds whichever request was built last.
     */
    JsonObjectRequest jsonObjRequest;
    /**
     * Whole responses are kept so the dispatchers can pull the next table's array after a decode
     * task has finished.
     */
    JSONObject response, responseAppData;
    JSONArray jsonStickerMaster, jsonStickerCategoryMaster, jsonAppData, jsonTrandingData;
    /**
     * Per-table flags from the sticker response; only the value "1" means the matching array is
     * decoded.
     */
    String StickerMasterSuccess, StickerCategoryMasterSuccess;
    /**
     * The same flags for the app-setting response.
     */
    String AppDataSuccess, TodayTrandingSuccess;

    @Override
    public void onCreate() {
        // Both requests are queued right away and run concurrently; Volley delivers their
        // callbacks later on the main thread.
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(DownloadService.this);
        objDb = new DatabaseAdapter(DownloadService.this);
        mVolleyQueue = Volley.newRequestQueue(this);

        getData();
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding queues another pair of requests on top of those from onCreate; returning null
        // gives clients no binder.
        Log.e("Service", "Bind");
        getData();
        getAppSettingData();
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        // Stopping the shared queue halts dispatch of requests still pending from either chain.
        mVolleyQueue.stop();
        stopSelf();
    }


    /**
     * Builds the sticker request from the saved last sticker and category ids, sending 0 when an
     * id is empty or a single space; for example, saved ids "42" and "" give CommonUtilities.Url +
     * "smid=42&scid=0".
     */
    private void getData() {
        String url = CommonUtilities.Url;
        if (!objPref.getSetLastStickerId().equals("") && !objPref.getSetLastStickerId().equals(" ")) {
            url += "smid=" + objPref.getSetLastStickerId();
        } else {
            url += "smid=" + "0";
        }

        if (!objPref.getSetLastCategoryId().equals("") && !objPref.getSetLastCategoryId().equals(" ")) {
            url += "&scid=" + objPref.getSetLastCategoryId();
        } else {
            url += "&scid=" + "0";
        }

        Uri.Builder buildedUri = Uri.parse(url).buildUpon();
        Log.e("URl ", url);

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, buildedUri.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    response = jsonObject;
                    // getString throws if either flag is missing; the catch only logs it, so the
                    // chain stops here without starting StickerDownloadService or calling
                    // stopSelf.
                    StickerMasterSuccess = response.getString("StickerMasterSuccess");
                    StickerCategoryMasterSuccess = response.getString("StickerCategoryMasterSuccess");
                    startDecodingLatestData("StickerMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type falls through to the same end: a failed request ends this
                // chain as a finished one does.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // StickerDownloadService still runs after a failed request and downloads images
                // for the sticker rows already in the database.
                startService(new Intent(DownloadService.this, StickerDownloadService.class));
                stopSelf();
            }
        });

        // 30000 ms initial timeout and one retry; Volley grows the timeout by timeout times
        // multiplier, so with 1.0 the retry waits up to 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        // Adding request to request queue
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }


    /**
     * Steps the sticker chain. "StickerMaster" decodes its array when its flag is "1" and
     * otherwise moves straight on to "StickerCategoryMaster". That step either decodes or ends the
     * chain, and any other type also ends it. Ending means starting StickerDownloadService and
     * stopping this service. Exceptions, such as a missing array key, are swallowed, so the chain
     * then stops without either call.
     */
    public void startDecodingLatestData(String type) {
        try {
            if (type.equals("StickerMaster")) {
                if (StickerMasterSuccess.equals("1")) {
                    jsonStickerMaster = response.getJSONArray("StickerMaster");
                    new DecodeLatestData(jsonStickerMaster, type).execute();
                } else {
                    startDecodingLatestData("StickerCategoryMaster");
                }
            } else if (type.equals("StickerCategoryMaster")) {
                // If the category flag is not "1", StickerDownloadService is started here;
                // otherwise after the category batch has been decoded.
                if (StickerCategoryMasterSuccess.equals("1")) {
                    jsonStickerCategoryMaster = response.getJSONArray("StickerCategoryMaster");
                    new DecodeLatestData(jsonStickerCategoryMaster, type).execute();
                } else {
                    startService(new Intent(DownloadService.this, StickerDownloadService.class));
                    stopSelf();
                }

            } else {
                startService(new Intent(DownloadService.this, StickerDownloadService.class));
                stopSelf();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes one JSON array into the table named by type on a worker thread; onPostExecute then
     * hands control back to startDecodingLatestData for the next step.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;

        public DecodeLatestData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Opened for each task under DatabaseAdapter's database name and closed again in
                // the finally block.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("StickerMaster")) {
                    if (StickerMasterSuccess.equals("1")) {
                        String InsertStickerMasterQuery = "INSERT INTO StickerMaster(SMID, SCID, SNAME, IMAGENAME) VALUES (?,?,?,?);";
                        SQLiteStatement InsertStickerMasterStatement = myDatabase.compileStatement(InsertStickerMasterQuery);
                        // All inserts of the batch share one transaction that is committed after
                        // the branch. A failing row ends the loop, but the inner catch swallows
                        // the error, so the rows inserted before it are still committed.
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

                            // The last element's SMID is what getData sends as smid next time. For
                            // an empty array, index -1 throws, the inner catch swallows it, and
                            // the saved id stays as it was.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setSetLastStickerId(jObj.getString("SMID"));
                            Log.e("Sticker Id ", " :: " + objPref.getSetLastStickerId());
                        } catch (Exception e) {
                        }
                        InsertStickerMasterStatement.close();

                    }

                } else if (type.equalsIgnoreCase("StickerCategoryMaster")) {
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

                            // The same bookkeeping for the category id, which getData sends as
                            // scid.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setSetLastCategoryId(jObj.getString("SCID"));
                            Log.e("SCID ", " :: " + objPref.getSetLastCategoryId());
                        } catch (Exception e) {
                        }
                        InsertStickerCategoryMasterStatement.close();
                    }

                }
                // Commits the transaction begun inside the branch that ran, including any partial
                // batch left by the inner catch.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                return null;
            } finally {
                Log.e("Insert ", "Success");
                // Runs on every path, including the early return from the catch.
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs whether or not the inserts succeeded, so a failed sticker batch still moves on
            // to the categories.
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


    /**
     * Works like getData, but with a single amid parameter that falls back to 0. On a request
     * error this chain only stops the service and does not start StickerDownloadService.
     */
    private void getAppSettingData() {
        String url = CommonUtilities.SettingUrl;


        if (!objPref.getLastAMID().equals("") && !objPref.getLastAMID().equals(" ")) {
            url += "amid=" + objPref.getLastAMID();
        } else {
            url += "amid=" + "0";
        }

        Uri.Builder buildedUri = Uri.parse(url).buildUpon();
        Log.e("URl ", url);

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, buildedUri.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    responseAppData = jsonObject;
                    // As in getData, a missing flag throws here, and the chain stops after the log
                    // without calling stopSelf.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                    startDecodingAppSettingData("AppMaster");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                stopSelf();
            }
        });

        // The same policy as the sticker request: 30000 ms, one retry, and a retry timeout of up
        // to 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        // Adding request to request queue
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }


    /**
     * Steps the app-setting chain through "AppMaster", then "TodayTrandingMaster", then stopSelf;
     * a flag other than "1" skips that table. Types are matched here ignoring case, unlike
     * startDecodingLatestData, which uses equals.
     */
    public void startDecodingAppSettingData(String type) {
        try {

            if (type.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    new DecodeAppSettingData(jsonAppData, type).execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, type).execute();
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


    /**
     * Writes the app or trending array on a worker thread; onPostExecute then calls
     * startDecodingAppSettingData for the next step or stops the service.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {
                        // Eight string columns per row; after the loop the last element's AMID is
                        // saved and sent as amid by the next getAppSettingData call.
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


                        // WHERE 1 matches every row, so the trending list is replaced rather than
                        // appended to. The delete and the inserts share one transaction and are
                        // committed together, so a row failing mid-loop leaves only the rows
                        // inserted before it.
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
                return null;
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // AppMaster always leads on to the trending step, whatever doInBackground did.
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
