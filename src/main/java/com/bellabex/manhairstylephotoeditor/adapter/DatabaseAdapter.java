/*
 * Creates and reads a local SQLite database of stickers, sticker categories, colour curves with
 * their red, green, blue and combined control points, and app listings. createDatabase sets up the
 * tables. Each reader then opens the database through the shared static context, walks a Cursor
 * into bean objects by column position, and closes the database in finally. Because each result is
 * created before the try, a failure is printed and the caller gets whatever was read so far,
 * possibly nothing. Every method reassigns the static myDatabase field, and its finally block
 * closes that field.
 */
package com.bellabex.manhairstylephotoeditor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bellabex.manhairstylephotoeditor.Utils.CommonUtilities;
import com.bellabex.manhairstylephotoeditor.beans.AppDataBeans;
import com.bellabex.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.beans.CurvePointsBean;
import com.bellabex.manhairstylephotoeditor.beans.StickerBean;
import com.bellabex.manhairstylephotoeditor.beans.StickerCategoryBean;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {
    /**
     * Shared by all instances and reassigned at the start of every method; each finally closes
     * whatever handle this field holds at that moment.
     */
    static SQLiteDatabase myDatabase;
    public static String DATABASE_NAME = "SquarePhotoLab.db";
    public String TAG = "DatabaseAdapter";
    /**
     * Static, so the constructor sets it for every instance: the last DatabaseAdapter created
     * decides which Context all of them open the database through.
     */
    private static Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must run before the readers can find any table; otherwise their queries throw, the readers
     * catch the exception, and they return empty results.
     */
    public void createDatabase() {
        try {

            // Because of IF NOT EXISTS, repeat calls leave existing tables and rows as they are.
            // The statements share one try, so a failing one skips every table after it.
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            myDatabase.execSQL(CREATE_StickerMaster);
            myDatabase.execSQL(CREATE_StickerCategoryMaster);
            myDatabase.execSQL(CREATE_CurveMaster);
            myDatabase.execSQL(CREATE_Curve_RPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_GPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_BPoint_Detail);
            myDatabase.execSQL(CREATE_Curve_RGBPoint_Detail);
            myDatabase.execSQL(CREATE_AppMaster);
            myDatabase.execSQL(CREATE_TodayTrandingMaster);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the handle even when a statement throws; each reader
            // reopens the file by name.
            myDatabase.close();
        }
    }

    /**
     * Readers rely on this column order: sm.* yields SMID, SCID, SNAME and IMAGENAME at positions
     * 0 to 3.
     */
    private static final String CREATE_StickerMaster = "CREATE TABLE IF NOT EXISTS StickerMaster(SMID INTEGER, SCID INTEGER, SNAME Text, IMAGENAME Text);";

    private static final String CREATE_StickerCategoryMaster = "CREATE TABLE IF NOT EXISTS StickerCategoryMaster(SCID INTEGER, SCNAME Text);";

    /**
     * Both curve readers pass positions 0 to 5 of this table, in this order, to the CurveBean
     * constructor.
     */
    private static final String CREATE_CurveMaster = "CREATE TABLE IF NOT EXISTS CurveMaster(CurveID INTEGER, RPointCNT INTEGER, GPointCNT INTEGER, BPointCNT INTEGER, RGBPointCNT INTEGER,CurveName Text);";

    /**
     * All four point tables share this layout; readers skip the id at position 0 and take CurveID,
     * XValue and YValue from positions 1 to 3.
     */
    private static final String CREATE_Curve_RPoint_Detail = "CREATE TABLE IF NOT EXISTS RPointMaster(RPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";

    private static final String CREATE_Curve_GPoint_Detail = "CREATE TABLE IF NOT EXISTS GPointMaster(GPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";

    private static final String CREATE_Curve_BPoint_Detail = "CREATE TABLE IF NOT EXISTS BPointMaster(BPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";

    private static final String CREATE_Curve_RGBPoint_Detail = "CREATE TABLE IF NOT EXISTS RGBPointMaster(RGBPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";

    /**
     * AppDataBeans is built from these eight columns in this order, positions 0 to 7.
     */
    private static final String CREATE_AppMaster = "CREATE TABLE IF NOT EXISTS AppMaster(AMID INTEGER, DAID INTEGER ,PackageName Text, AppName Text, IconPath Text, FullScreenPath Text, Category Text, Status Text);";

    /**
     * Rows link to AppMaster by AMID, and a listing appears in today's results once for each
     * matching row here.
     */
    private static final String CREATE_TodayTrandingMaster = "CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID INTEGER, AMID INTEGER);";

    /**
     * The implicit join is an inner join, so stickers whose SCID has no category row are left out,
     * and a category SCID stored twice makes each of its stickers appear twice. SCNAME lands at
     * position 4, after the four StickerMaster columns.
     */
    public ArrayList<StickerBean> getAllStickers() {
        String query = "SELECT sm.*, scm.SCNAME FROM StickerMaster sm, StickerCategoryMaster scm where scm.SCID=sm.SCID";


        ArrayList<StickerBean> imagesList = new ArrayList<StickerBean>();
        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query,
                    null);
            while (resultset.moveToNext()) {
                imagesList.add(new StickerBean(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return imagesList;
    }

    /**
     * Categories come back as SCID and SCNAME strings, in the order SQLite returns the rows.
     */
    public ArrayList<StickerCategoryBean> getAllCategory() {
        String query = "SELECT * FROM StickerCategoryMaster";


        ArrayList<StickerCategoryBean> imagesList = new ArrayList<StickerCategoryBean>();
        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query,
                    null);
            while (resultset.moveToNext()) {
                imagesList.add(new StickerCategoryBean(resultset.getString(0), resultset.getString(1)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return imagesList;
    }

    /**
     * Loads every curve with its four point lists by running four extra queries for each
     * CurveMaster row, so n curves cost 1 + 4n queries; for example, 50 curves need 201.
     */
    public ArrayList<CurveBean> getCurvePoints() {
        String query = "SELECT * FROM CurveMaster";



        ArrayList<CurveBean> curveBeans = new ArrayList<CurveBean>();
        ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<CurvePointsBean>();

        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query,
                    null);
            while (resultset.moveToNext()) {
                // each curve gets its own point lists
                RPointsBeans = new ArrayList<CurvePointsBean>();
                GPointsBeans = new ArrayList<CurvePointsBean>();
                BPointsBeans = new ArrayList<CurvePointsBean>();
                RGBPointsBeans = new ArrayList<CurvePointsBean>();

                // The CurveID text is joined into the SQL; a null id becomes CurveID=null, which
                // matches no row, so that curve gets four empty lists.
                String Rquery = "SELECT * FROM RPointMaster WHERE CurveID=" + resultset.getString(0);
                String Gquery = "SELECT * FROM GPointMaster WHERE CurveID=" + resultset.getString(0);
                String Bquery = "SELECT * FROM BPointMaster WHERE CurveID=" + resultset.getString(0);
                String RGBquery = "SELECT * FROM RGBPointMaster WHERE CurveID=" + resultset.getString(0);

                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, null);
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, null);
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, null);
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, null);

                // No ORDER BY is given, so points arrive in whatever order SQLite returns the
                // rows.
                while (resultsetRPoint.moveToNext()) {
                    RPointsBeans.add(new CurvePointsBean(resultsetRPoint.getString(1), resultsetRPoint.getString(2), resultsetRPoint.getString(3)));
                }
                while (resultsetGPoint.moveToNext()) {
                    GPointsBeans.add(new CurvePointsBean(resultsetGPoint.getString(1), resultsetGPoint.getString(2), resultsetGPoint.getString(3)));
                }
                while (resultsetBPoint.moveToNext()) {
                    BPointsBeans.add(new CurvePointsBean(resultsetBPoint.getString(1), resultsetBPoint.getString(2), resultsetBPoint.getString(3)));
                }
                while (resultsetRGBPoint.moveToNext()) {
                    RGBPointsBeans.add(new CurvePointsBean(resultsetRGBPoint.getString(1), resultsetRGBPoint.getString(2), resultsetRGBPoint.getString(3)));
                }
                resultsetRPoint.close();
                resultsetGPoint.close();
                resultsetBPoint.close();
                resultsetRGBPoint.close();

                curveBeans.add(new CurveBean(resultset.getString(0),resultset.getString(1),resultset.getString(2),resultset.getString(3),resultset.getString(4),resultset.getString(5),RPointsBeans,GPointsBeans,BPointsBeans,RGBPointsBeans));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return curveBeans;
    }

    /**
     * Unlike getCurvePoints, this binds the id as a parameter. It returns a CurveBean even when no
     * row matches, in which case the id, name and counts are empty strings and every point list is
     * empty.
     */
    public CurveBean getCurvePointsByCurveId(String CurveID) {
        String query = "SELECT * FROM CurveMaster where CurveID = ?";
        String[] args = new String[]{CurveID};

        String CurveId = "";
        String  CurveName ="";
        String  Rknote="";
        String  Gknote="";
        String  Bknote="";
        String  RGBKnotes="";
        ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<CurvePointsBean>();

        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query,
                    args);
            // With several CurveMaster rows for the same id, the scalar fields keep the last row's
            // values while each pass appends that id's points again, so two rows list every point
            // twice.
            while (resultset.moveToNext()) {

                CurveId = resultset.getString(0);
                CurveName = resultset.getString(5);
                Rknote = resultset.getString(1);
                Gknote = resultset.getString(2);
                Bknote = resultset.getString(3);
                RGBKnotes = resultset.getString(4);

                String Rquery = "SELECT * FROM RPointMaster WHERE CurveID=?";
                String Gquery = "SELECT * FROM GPointMaster WHERE CurveID=?";
                String Bquery = "SELECT * FROM BPointMaster WHERE CurveID=?";
                String RGBquery = "SELECT * FROM RGBPointMaster WHERE CurveID=?";

                // The same one-element args array binds the single ? in each point query, so all
                // four lists use the requested id.
                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, args);
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, args);
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, args);
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, args);

                while (resultsetRPoint.moveToNext()) {
                    RPointsBeans.add(new CurvePointsBean(resultsetRPoint.getString(1), resultsetRPoint.getString(2), resultsetRPoint.getString(3)));
                }
                while (resultsetGPoint.moveToNext()) {
                    GPointsBeans.add(new CurvePointsBean(resultsetGPoint.getString(1), resultsetGPoint.getString(2), resultsetGPoint.getString(3)));
                }
                while (resultsetBPoint.moveToNext()) {
                    BPointsBeans.add(new CurvePointsBean(resultsetBPoint.getString(1), resultsetBPoint.getString(2), resultsetBPoint.getString(3)));
                }
                while (resultsetRGBPoint.moveToNext()) {
                    RGBPointsBeans.add(new CurvePointsBean(resultsetRGBPoint.getString(1), resultsetRGBPoint.getString(2), resultsetRGBPoint.getString(3)));
                }
                resultsetRPoint.close();
                resultsetGPoint.close();
                resultsetBPoint.close();
                resultsetRGBPoint.close();

            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        // After a failure midway, the bean is still returned, carrying whatever fields and points
        // were read before the exception.
        return new CurveBean(CurveId,Rknote,Gknote,Bknote,RGBKnotes,CurveName, RPointsBeans, GPointsBeans, BPointsBeans, RGBPointsBeans);
    }

    /**
     * An explicit inner join filtered by the bound category id, with positions 0 to 4 matching
     * getAllStickers. Returning Collection<? extends StickerBean> lets a caller hand the result
     * straight to addAll.
     */
    public Collection<? extends StickerBean> getStickersByCategory(String cid) {
        String query = "SELECT sm.*, scm.SCNAME FROM StickerMaster sm INNER JOIN StickerCategoryMaster AS scm ON scm.SCID = sm.SCID  where sm.SCID = ?";

        ArrayList<StickerBean> imagesList = new ArrayList<StickerBean>();
        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);

            Cursor resultset = myDatabase.rawQuery(query,
                    new String[]{cid});
            while (resultset.moveToNext()) {
                imagesList.add(new StickerBean(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return imagesList;
    }

    //Get Application data from Database
    public ArrayList<AppDataBeans> getAppdata() {
        ArrayList<AppDataBeans> appDataBeanses = new ArrayList<>();
        // Filters on CommonUtilities.DAID, joined in as text, so the listings depend on that value
        // at the moment this method runs.
        String query = "SELECT * FROM AppMaster WHERE DAID=" + CommonUtilities.DAID;
        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query,
                    null);
            while (resultset.moveToNext()) {
                appDataBeanses.add(new AppDataBeans(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5), resultset.getString(6), resultset.getString(7)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    /**
     * Selecting only a.* keeps positions 0 to 7 the same as in getAppdata; apps without a
     * TodayTrandingMaster row are excluded.
     */
    public ArrayList<AppDataBeans> getTodayAppData() {
        ArrayList<AppDataBeans> appDataBeanses = new ArrayList<>();
        String query = "SELECT a.* FROM AppMaster a, TodayTrandingMaster t WHERE a.AMID=t.AMID";
        try {
            myDatabase = context.openOrCreateDatabase(
                    DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query,
                    null);
            while (resultset.moveToNext()) {
                appDataBeanses.add(new AppDataBeans(resultset.getString(0), resultset.getString(1), resultset.getString(2), resultset.getString(3), resultset.getString(4), resultset.getString(5), resultset.getString(6), resultset.getString(7)));
            }
            resultset.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }
}
