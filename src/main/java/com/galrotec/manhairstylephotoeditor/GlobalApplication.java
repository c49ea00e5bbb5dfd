/*
 * Application subclass that starts Crashlytics crash reporting, stores the application context and
 * itself in static fields, then creates the local database through DatabaseAdapter before any
 * activity runs.
 */
package com.galrotec.manhairstylephotoeditor;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.galrotec.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class GlobalApplication extends Application {

    private RequestQueue mRequestQueue;
    private static GlobalApplication mInstance;
    DatabaseAdapter objDb;
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Any exception from this setup is printed and then ignored, so startup goes on even if
        // creating the database fails.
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
