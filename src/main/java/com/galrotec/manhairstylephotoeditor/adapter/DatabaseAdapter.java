/*
 * Creates and reads a local SQLite database that holds sticker categories and stickers, tone
 * curves with their per-channel control points, and app listings. Every method opens the database
 * by name through the stored Context, runs its statements, and closes the connection in finally,
 * keeping the handle in the static myDatabase field. createDatabase has to run before the readers
 * can find their tables; otherwise their queries throw, are caught, and return empty results. Each
 * reader builds beans from fixed column positions, and on any exception it prints the error and
 * returns whatever it had collected so far.
 */
package com.galrotec.manhairstylephotoeditor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galrotec.manhairstylephotoeditor.Utils.CommonUtilities;
import com.galrotec.manhairstylephotoeditor.beans.AppDataBeans;
import com.galrotec.manhairstylephotoeditor.beans.CurveBean;
import com.bellabex.manhairstylephotoeditor.beans.CurvePointsBean;
import com.galrotec.manhairstylephotoeditor.beans.StickerBean;
import com.galrotec.manhairstylephotoeditor.beans.StickerCategoryBean;

import java.util.ArrayList;
import java.util.Collection;

public class DatabaseAdapter {
    public String TAG = "DatabaseAdapter";
    /**
     * Static, so every instance opens the database with the Context of the most recently
     * constructed adapter.
     */
    private static Context context;
    /**
     * Every method passes this file name to openOrCreateDatabase, so changing it points all reads
     * at a new, empty file.
     */
    public static String DATABASE_NAME = "SquarePhotoLab.db";
    /**
     * One handle shared by all instances and methods; each method reassigns it on open and closes
     * it in finally.
     */
    static SQLiteDatabase myDatabase;

    /**
     * StickerMaster rows join StickerCategoryMaster through SCID in getAllStickers and
     * getStickersByCategory.
     */
    private static final String CREATE_StickerMaster = "CREATE TABLE IF NOT EXISTS StickerMaster(SMID INTEGER, SCID INTEGER, SNAME Text, IMAGENAME Text);";
    private static final String CREATE_StickerCategoryMaster = "CREATE TABLE IF NOT EXISTS StickerCategoryMaster(SCID INTEGER, SCNAME Text);";
    /**
     * Column order matters: both curve readers read CurveID at 0, the four point counts at 1 to 4
     * and CurveName at 5.
     */
    private static final String CREATE_CurveMaster = "CREATE TABLE IF NOT EXISTS CurveMaster(CurveID INTEGER, RPointCNT INTEGER, GPointCNT INTEGER, BPointCNT INTEGER, RGBPointCNT INTEGER,CurveName Text);";
    /**
     * The four point tables share one layout; readers skip column 0 and pass CurveID, XValue and
     * YValue (columns 1 to 3) to CurvePointsBean.
     */
    private static final String CREATE_Curve_RPoint_Detail = "CREATE TABLE IF NOT EXISTS RPointMaster(RPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_GPoint_Detail = "CREATE TABLE IF NOT EXISTS GPointMaster(GPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_BPoint_Detail = "CREATE TABLE IF NOT EXISTS BPointMaster(BPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    private static final String CREATE_Curve_RGBPoint_Detail = "CREATE TABLE IF NOT EXISTS RGBPointMaster(RGBPointID INTEGER AUTO INCREMENT, CurveID INTEGER, XValue INTEGER, YValue INTEGER);";
    /**
     * getAppdata and getTodayAppData pass all eight columns, in this order, to AppDataBeans.
     */
    private static final String CREATE_AppMaster = "CREATE TABLE IF NOT EXISTS AppMaster(AMID INTEGER, DAID INTEGER ,PackageName Text, AppName Text, IconPath Text, FullScreenPath Text, Category Text, Status Text);";
    /**
     * Links to AppMaster rows by AMID; getTodayAppData returns one app row for each matching link.
     */
    private static final String CREATE_TodayTrandingMaster = "CREATE TABLE IF NOT EXISTS TodayTrandingMaster(TTID INTEGER, AMID INTEGER);";


    public DatabaseAdapter(Context _context) {
        context = _context;
    }

    /**
     * Every statement uses IF NOT EXISTS, so calling this on each start keeps existing tables and
     * their data.
     */
    public void createDatabase() {

        try {
            // MODE_PRIVATE keeps the file in the app's private storage; the first open creates it.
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

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A failing CREATE skips the statements after it, and the connection is still closed
            // here.
            myDatabase.close();
        }
    }

    public ArrayList<StickerBean> getAllStickers() {

        // The WHERE join drops stickers whose SCID has no category row; SCNAME is appended as the
        // fifth column.
        String query = "SELECT sm.*, scm.SCNAME FROM StickerMaster sm, StickerCategoryMaster scm where scm.SCID=sm.SCID";
        ArrayList<StickerBean> imagesList = new ArrayList<StickerBean>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                // Columns 0 to 3 are SMID, SCID, SNAME and IMAGENAME from sm.*, followed by SCNAME
                // at index 4.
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
     * Returns every category as SCID and SCNAME in table order; an empty or missing table yields
     * an empty list.
     */
    public ArrayList<StickerCategoryBean> getAllCategory() {

        String query = "SELECT * FROM StickerCategoryMaster";
        ArrayList<StickerCategoryBean> imagesList = new ArrayList<StickerCategoryBean>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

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
     * Returns every curve in CurveMaster's row order together with its points; an exception
     * partway through returns only the curves completed before it.
     */
    public ArrayList<CurveBean> getCurvePoints() {

        String query = "SELECT * FROM CurveMaster";
        ArrayList<CurveBean> curveBeans = new ArrayList<CurveBean>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            // Runs four point queries for each curve row on the same open connection; for example,
            // 3 curves cost 12 extra queries.
            while (resultset.moveToNext()) {
                // each curve gets its own point lists
                ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<CurvePointsBean>();
                ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<CurvePointsBean>();
                ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<CurvePointsBean>();
                ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<CurvePointsBean>();

                // The CurveID text from column 0 is appended directly into each point query.
                String Rquery = "SELECT * FROM RPointMaster WHERE CurveID=" + resultset.getString(0);
                String Gquery = "SELECT * FROM GPointMaster WHERE CurveID=" + resultset.getString(0);
                String Bquery = "SELECT * FROM BPointMaster WHERE CurveID=" + resultset.getString(0);
                String RGBquery = "SELECT * FROM RGBPointMaster WHERE CurveID=" + resultset.getString(0);

                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, null);
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, null);
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, null);
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, null);

                // The query has no ORDER BY, so points keep the order the table returns them in.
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
                // Closed before the bean is built so each iteration releases its four cursors.
                resultsetRPoint.close();
                resultsetGPoint.close();
                resultsetBPoint.close();
                resultsetRGBPoint.close();
                // The id, the four counts and the name go to the bean in the same positions as the
                // table columns, followed by the four point lists.
                curveBeans.add(new CurveBean(resultset.getString(0), resultset.getString(1), resultset.getString(2),
                        resultset.getString(3), resultset.getString(4), resultset.getString(5),
                        RPointsBeans, GPointsBeans, BPointsBeans, RGBPointsBeans));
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
     * Always returns a bean; when no curve matches, its strings stay empty and its four lists stay
     * empty.
     */
    public CurveBean getCurvePointsByCurveId(String CurveID) {

        String query = "SELECT * FROM CurveMaster where CurveID = ?";
        String CurveId = "", CurveName = "", Rknote = "", Gknote = "", Bknote = "", RGBKnotes = "";
        ArrayList<CurvePointsBean> RPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> GPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> BPointsBeans = new ArrayList<CurvePointsBean>();
        ArrayList<CurvePointsBean> RGBPointsBeans = new ArrayList<CurvePointsBean>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{CurveID});

            // If several CurveMaster rows share the id, the last row's fields win and each pass
            // adds that id's points again, so two rows give every point twice.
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

                // Bound with the caller's CurveID through the placeholder rather than the value
                // read from the row.
                Cursor resultsetRPoint = myDatabase.rawQuery(Rquery, new String[]{CurveID});
                Cursor resultsetGPoint = myDatabase.rawQuery(Gquery, new String[]{CurveID});
                Cursor resultsetBPoint = myDatabase.rawQuery(Bquery, new String[]{CurveID});
                Cursor resultsetRGBPoint = myDatabase.rawQuery(RGBquery, new String[]{CurveID});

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
        // Built after the connection is closed, so after an exception it carries whatever fields
        // and points were read before the failure.
        return new CurveBean(CurveId, Rknote, Gknote, Bknote,
                RGBKnotes, CurveName, RPointsBeans, GPointsBeans, BPointsBeans, RGBPointsBeans);
    }


    /**
     * Same rows as getAllStickers restricted to category cid; the Collection return type suits
     * addAll, and the value is an ArrayList.
     */
    public Collection<? extends StickerBean> getStickersByCategory(String cid) {

        String query = "SELECT sm.*, scm.SCNAME FROM StickerMaster sm INNER JOIN StickerCategoryMaster AS scm ON scm.SCID = sm.SCID  where sm.SCID = ?";
        ArrayList<StickerBean> imagesList = new ArrayList<StickerBean>();

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, new String[]{cid});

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

    public ArrayList<AppDataBeans> getAppdata() {
        ArrayList<AppDataBeans> appDataBeanses = new ArrayList<>();

        // Keeps only apps whose DAID equals CommonUtilities.DAID, with that value appended into
        // the SQL text.
        String query = "SELECT * FROM AppMaster WHERE DAID=" + CommonUtilities.DAID;

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                appDataBeanses.add(new AppDataBeans(resultset.getString(0), resultset.getString(1),
                        resultset.getString(2), resultset.getString(3),
                        resultset.getString(4), resultset.getString(5),
                        resultset.getString(6), resultset.getString(7)));
            }
            resultset.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return appDataBeanses;
    }

    public ArrayList<AppDataBeans> getTodayAppData() {
        ArrayList<AppDataBeans> appDataBeanses = new ArrayList<>();

        // An AMID listed twice in TodayTrandingMaster yields that app twice, and apps with no
        // entry there are left out.
        String query = "SELECT a.* FROM AppMaster a, TodayTrandingMaster t WHERE a.AMID=t.AMID";

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultset = myDatabase.rawQuery(query, null);

            while (resultset.moveToNext()) {
                // a.* keeps AppMaster's column order, so the same eight-column mapping as
                // getAppdata applies.
                appDataBeanses.add(new AppDataBeans(resultset.getString(0), resultset.getString(1),
                        resultset.getString(2), resultset.getString(3),
                        resultset.getString(4), resultset.getString(5),
                        resultset.getString(6), resultset.getString(7)));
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
