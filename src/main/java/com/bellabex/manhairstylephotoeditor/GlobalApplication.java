/*
 * Starts crash reporting when the process launches. It then stores the application context and
 * instance in static fields and has DatabaseAdapter create the database.
 */
package com.bellabex.manhairstylephotoeditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class GlobalApplication extends Application {

	private RequestQueue mRequestQueue;
	private static GlobalApplication mInstance;
	private static Context mContext;
	DatabaseAdapter objDb;

	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());


		// Failures while setting up the statics or creating the database are printed and
		// swallowed, so startup goes on without them.
		try {
			mContext = getApplicationContext();
			mInstance = this;

			objDb = new DatabaseAdapter(getApplicationContext());
			objDb.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
