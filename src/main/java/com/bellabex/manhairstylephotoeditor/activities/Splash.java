/*
 * Launch screen: it registers the device with GCM, copies the bundled colour-curve data into
 * SQLite, starts DownloadService, and then opens MainActivity. The import runs only while the
 * stored last curve id is blank. DecodeLatestData parses the CurveData.CurveData JSON off the main
 * thread, inserts the curves and their R, G, B and RGB points in one transaction, and stores the
 * last CurveId so that later launches skip the import. The import finishing, the offline warning's
 * confirm button and onCreate itself all call callHome, and the homeCalls count makes the last of
 * these calls the one that moves on.
 */
package com.bellabex.manhairstylephotoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.Utils.AppPrefs;
import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.Utils.ConnectionDetector;
import com.bellabex.manhairstylephotoeditor.Utils.CurveData;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.service.DownloadService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {

	JSONArray jsonArrayCurve;
	private static final String TAG_REQUEST = "MY_TAG";
	ConnectionDetector cd;
	AppPrefs objPref;
	/**
	 * Gates the import both in startDecodingLatestData and in doInBackground; only "1" lets curve
	 * rows be written.
	 */
	public String CurveMastersuccess = "1";

	/**
	 * Read from the launching intent's extras in registerGCM; a missing extra leaves them null.
	 */
	public static String name = "";
	public static String email = "";
	private RequestQueue mVolleyQueue;
	SQLiteDatabase myDatabase;
	DatabaseAdapter objDb;

	AsyncTask<Void, Void, Void> mRegisterTask;
	JsonObjectRequest jsonObjRequest;
	/**
	 * Calls of callHome still to come before MainActivity opens: this screen's own, one from the
	 * import when it runs, and one from the offline warning's confirm button.
	 */
	int homeCalls = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splesh);

		objDb = new DatabaseAdapter(Splash.this);
		objPref = new AppPrefs(Splash.this);
		mVolleyQueue = Volley.newRequestQueue(Splash.this);
		cd = new ConnectionDetector(Splash.this);
		registerGCM();

		// A blank last curve id means no import has finished yet; once DecodeLatestData stores
		// one, later launches skip this.
		if (objPref.getLastcurveId().equals("")
				|| objPref.getLastcurveId().equals(" ")) {
			startDecodingLatestData("CurveMaster");
		}

		try {
			// Both branches start the service and call callHome; offline also shows a warning.
			// callHome is also reached from DecodeLatestData.onPostExecute and from the dialog's
			// confirm button, and only the last of these calls starts MainActivity.
			if (cd.isConnectingToInternet()) {
				Log.e("Servi ce", "Started from splash");
				startService(new Intent(this, DownloadService.class));
				callHome();
			} else {
				startService(new Intent(this, DownloadService.class));
				// The offline path waits for one more call, from the warning's confirm button. On
				// a first launch while offline the count goes 1, then 2 (import), then 3 (here);
				// this call makes it 2, onPostExecute makes it 1, and Continue makes it 0 and
				// opens home. Online, with the import already done, it goes from 1 to 0 at once.
				homeCalls++;
				callHome();
				alertDialog();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startDecodingLatestData(String type) {
		try {
			// If parsing throws, the catch skips the increment and the task, so homeCalls does not
			// wait for an import that never runs.
			JSONObject object = new JSONObject(CurveData.CurveData);

			jsonArrayCurve = object.getJSONArray("CurveMaster");

			if (type.equals("CurveMaster")
					&& CurveMastersuccess.equals("1")) {
				jsonArrayCurve = object.getJSONArray("CurveMaster");
				// The increment comes before execute so that the count already includes the call
				// from onPostExecute.
				homeCalls++;
				new DecodeLatestData(jsonArrayCurve, type).execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one JSON array of curves into the CurveMaster, RPointMaster, GPointMaster,
	 * BPointMaster and RGBPointMaster tables, then hands control back to callHome on the main
	 * thread.
	 */
	public class DecodeLatestData extends AsyncTask<Object, Integer, String> {
		JSONArray jsonArr;
		String type;

		public DecodeLatestData(JSONArray jsonArr, String type) {
			this.jsonArr = jsonArr;
			this.type = type;
		}

		JSONArray jsonArrRpoint;
		JSONArray jsonArrGpoint;
		JSONArray jsonArrBpoint;
		JSONArray jsonArrRGBpoint;

		JSONObject jsonObjectRpoint;
		JSONObject jsonObjectGpoint;
		JSONObject jsonObjectBpoint;
		JSONObject jsonObjectRGBpoint;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Object... params) {
			String CurveMasterString = "CurveMaster";

			try {
				myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME,
						SQLiteDatabase.OPEN_READWRITE, null);

				if (type.equalsIgnoreCase(CurveMasterString)
						&& CurveMastersuccess.equals("1")) {

					String InsertCurveMasterQuery = "INSERT INTO CurveMaster(CurveID, RPointCNT, GPointCNT, BPointCNT, RGBPointCNT, CurveName) VALUES (?,?,?,?,?,?);";
					String InsertRPointMasterQuery = "INSERT INTO RPointMaster(CurveID, XValue, YValue) VALUES (?,?,?);";
					String InsertGPointMasterQuery = "INSERT INTO GPointMaster(CurveID, XValue, YValue) VALUES (?,?,?);";
					String InsertBPointMasterQuery = "INSERT INTO BPointMaster(CurveID, XValue, YValue) VALUES (?,?,?);";
					String InsertRGBPointMasterQuery = "INSERT INTO RGBPointMaster(CurveID, XValue, YValue) VALUES (?,?,?);";

					// Each statement is compiled once and reused for every row, with clearBindings
					// before each new set of values.
					SQLiteStatement InsertCurveMasterStatement = myDatabase
							.compileStatement(InsertCurveMasterQuery);
					SQLiteStatement InsertRPointMasterStatement = myDatabase
							.compileStatement(InsertRPointMasterQuery);
					SQLiteStatement InsertGPointMasterStatement = myDatabase
							.compileStatement(InsertGPointMasterQuery);
					SQLiteStatement InsertBPointMasterStatement = myDatabase
							.compileStatement(InsertBPointMasterQuery);
					SQLiteStatement InsertRGBPointMasterStatement = myDatabase
							.compileStatement(InsertRGBPointMasterQuery);

					// All curve and point inserts share this one transaction.
					myDatabase.beginTransaction();
					try {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jObj = jsonArr.getJSONObject(i);

							InsertCurveMasterStatement.clearBindings();
							// Every column is bound as a string, straight from the curve object's
							// keys.
							InsertCurveMasterStatement.bindString(1, jObj
									.getString("CurveId"));
							InsertCurveMasterStatement.bindString(2, jObj
									.getString("RPoint"));
							InsertCurveMasterStatement.bindString(3, jObj
									.getString("GPoint"));
							InsertCurveMasterStatement.bindString(4, jObj
									.getString("BPoint"));
							InsertCurveMasterStatement.bindString(5, jObj
									.getString("RGBPoint"));
							InsertCurveMasterStatement.bindString(6, jObj
									.getString("CurveName"));

							// Decode RPOINT
							jsonArrRpoint = jObj.getJSONArray("RPointDetail");
							// Each point row holds the parent CurveId plus that point's XValue and
							// YValue. A missing key throws, and the inner catch stops the loop:
							// the rows already inserted are still committed below, but no last
							// CurveId is stored, so the next launch imports again.
							if (jsonArrRpoint.length() > 0) {

								for (int j = 0; j < jsonArrRpoint.length(); j++) {
									jsonObjectRpoint = jsonArrRpoint
											.getJSONObject(j);

									InsertRPointMasterStatement.clearBindings();
									InsertRPointMasterStatement
											.bindString(
													1,
													jObj.getString("CurveId"));
									InsertRPointMasterStatement
											.bindString(
													2,
													jsonObjectRpoint
															.getString(
																	"XValue"));
									InsertRPointMasterStatement
											.bindString(
													3,
													jsonObjectRpoint
															.getString(
																	"YValue"));
									InsertRPointMasterStatement.execute();

								}
							}

							// Decode GPOINT
							jsonArrGpoint = jObj.getJSONArray("GPointDetail");
							if (jsonArrGpoint.length() > 0) {

								for (int j = 0; j < jsonArrGpoint.length(); j++) {
									jsonObjectGpoint = jsonArrGpoint
											.getJSONObject(j);

									InsertGPointMasterStatement.clearBindings();
									InsertGPointMasterStatement
											.bindString(
													1,
													jObj.getString("CurveId"));
									InsertGPointMasterStatement
											.bindString(
													2,
													jsonObjectGpoint
															.getString(
																	"XValue"));
									InsertGPointMasterStatement
											.bindString(
													3,
													jsonObjectGpoint
															.getString(
																	"YValue"));
									InsertGPointMasterStatement.execute();

								}
							}

							// Decode BPOINT
							jsonArrBpoint = jObj.getJSONArray("BPointDetail");
							if (jsonArrBpoint.length() > 0) {

								for (int j = 0; j < jsonArrBpoint.length(); j++) {
									jsonObjectBpoint = jsonArrBpoint
											.getJSONObject(j);

									InsertBPointMasterStatement.clearBindings();
									InsertBPointMasterStatement
											.bindString(
													1,
													jObj.getString("CurveId"));
									InsertBPointMasterStatement
											.bindString(
													2,
													jsonObjectBpoint
															.getString(
																	"XValue"));
									InsertBPointMasterStatement
											.bindString(
													3,
													jsonObjectBpoint
															.getString(
																	"YValue"));
									InsertBPointMasterStatement.execute();

								}

							}

							// Decode RGBPOINT
							jsonArrRGBpoint = jObj
									.getJSONArray("RGBPointDetail");
							if (jsonArrRGBpoint.length() > 0) {

								for (int j = 0; j < jsonArrRGBpoint.length(); j++) {
									jsonObjectRGBpoint = jsonArrRGBpoint
											.getJSONObject(j);

									InsertRGBPointMasterStatement
											.clearBindings();
									InsertRGBPointMasterStatement.bindString(1,
											jObj.getString("CurveId"));
									InsertRGBPointMasterStatement
											.bindString(
													2,
													jsonObjectRGBpoint
															.getString(
																	"XValue"));
									InsertRGBPointMasterStatement
											.bindString(
													3,
													jsonObjectRGBpoint
															.getString(
																	"YValue"));
									InsertRGBPointMasterStatement.execute();

								}
							}

							// The curve row goes in after its points; the whole transaction
							// commits together, so this order does not change what is stored.
							InsertCurveMasterStatement.execute();
						}

						// The last array element's CurveId marks the import as done. On an empty
						// array, index -1 throws, and the id stays blank.
						JSONObject jObj = jsonArr.getJSONObject(jsonArr.length()-1);
						objPref.setLastcurveId(jObj.getString("CurveId"));

						Log.e("Curve ID ", " :: "+ objPref.getLastcurveId());

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Commits whatever was inserted and then ends the transaction.
				myDatabase.setTransactionSuccessful();
				myDatabase.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
			} finally {

				Log.e("Insert ", "Success");

				// The database closes whether or not the inserts succeeded; onPostExecute runs
				// afterwards on the main thread.
				myDatabase.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Counts toward homeCalls in the same way as the other callers.
			callHome();

		}
	}

	/**
	 * On the last call that homeCalls waits for, waits 500 ms, then starts MainActivity. finish()
	 * removes the splash, so Back cannot return to it.
	 */
	public void callHome() {
		// The pre-decrement means each caller uses up one pending call; only the call that brings
		// the count to zero or below goes on.
		if (--homeCalls > 0) {
			return;
		}
		// The Handler is created on the main thread, so the delayed start runs there, 500 ms after
		// the last call.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		}, 500);
	}

	public void alertDialog() {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Network / Internet Problem !")
				.setContentText("Themes might not work properly!")
				.setConfirmText("Continue!").showCancelButton(false)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Closes the warning and counts the confirm as one of the calls that
						// homeCalls waits for.
						sDialog.cancel();
						callHome();
					}
				}).show();
	}

	public void ProgressDialog() {
		// Shows a loading dialog with a green bar that the user cannot dismiss.
		SweetAlertDialog pDialog = new SweetAlertDialog(this,
				SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		pDialog.setTitleText("Loading");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	private void registerGCM() {

		Intent i = getIntent();

		// Copies the launching intent's extras into the static fields that other classes can read.
		name = i.getStringExtra("name");
		email = i.getStringExtra("email");

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);
		// An empty registration id means this device has no GCM registration yet, so one is
		// requested with CommonUtilities.SENDER_ID.
		if (regId.equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 2000);
		} else {
			// Already registered with GCM: nothing follows if the server already knows the device;
			// otherwise mRegisterTask runs, but only when one has been assigned.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
					}
				}, 2000);
			} else if (mRegisterTask != null) {
				mRegisterTask.execute(null, null, null);
			}
		}
	}

}
