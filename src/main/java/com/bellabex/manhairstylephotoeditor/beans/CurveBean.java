/*
 * Holds one named curve preset: an id, a name, a string form for each of the R, G, B and combined
 * RGB channels, and a list of CurvePointsBean per channel. Fields are public and also have getters
 * and setters, so code may reach them either way.
 */
package com.bellabex.manhairstylephotoeditor.beans;

import java.util.ArrayList;

public class CurveBean {
    /**
     * The string forms and the point lists are separate fields; setting one never updates the
     * matching other.
     */
    public String RPoint, GPoint, BPoint, RGBPoint;
    public String CurveName;
    public ArrayList<CurvePointsBean> RPoints;
    public ArrayList<CurvePointsBean> GPoints;
    public ArrayList<CurvePointsBean> BPoints;
    public ArrayList<CurvePointsBean> RGBPoints;
    public String CurveId;

    /**
     * Parameter order differs from field order: the id comes first, then the four strings, the
     * name and the four lists. Lists are kept by reference, so later changes by the caller show
     * through the getters, and null is accepted.
     */
    public CurveBean(String _CurveId, String _RPoint, String _GPoint, String _BPoint, String _RGBPoint, String _curveName, ArrayList<CurvePointsBean> _RPoints, ArrayList<CurvePointsBean> _GPoints, ArrayList<CurvePointsBean> _BPoints, ArrayList<CurvePointsBean> _RGBPoints) {
        this.RPoint = _RPoint;
        this.GPoint = _GPoint;
        this.BPoint = _BPoint;
        this.RGBPoint = _RGBPoint;
        this.CurveName = _curveName;
        this.RPoints = _RPoints;
        this.GPoints = _GPoints;
        this.BPoints = _BPoints;
        this.RGBPoints = _RGBPoints;
        this.CurveId = _CurveId;
    }


    public String getCurveId() {
        return CurveId;
    }

    public void setCurveId(String CurveId) {
        this.CurveId = CurveId;
    }


    /**
     * Returns the stored list itself, so changes made by the caller alter this curve.
     */
    public ArrayList<CurvePointsBean> getRPoints() {
        return RPoints;
    }

    public void setRPoints(ArrayList<CurvePointsBean> RPoints) {
        this.RPoints = RPoints;
    }

    public ArrayList<CurvePointsBean> getGPoints() {
        return GPoints;
    }

    public void setGPoints(ArrayList<CurvePointsBean> GPoints) {
        this.GPoints = GPoints;
    }

    public ArrayList<CurvePointsBean> getBPoints() {
        return BPoints;
    }

    public void setBPoints(ArrayList<CurvePointsBean> BPoints) {
        this.BPoints = BPoints;
    }

    public ArrayList<CurvePointsBean> getRGBPoints() {
        return RGBPoints;
    }

    public void setRGBPoints(ArrayList<CurvePointsBean> RGBPoints) {
        this.RGBPoints = RGBPoints;
    }

    public String getRPoint() {
        return RPoint;
    }

    public void setRPoint(String RPoint) {
        this.RPoint = RPoint;
    }

    public String getGPoint() {
        return GPoint;
    }

    public void setGPoint(String GPoint) {
        this.GPoint = GPoint;
    }

    public String getBPoint() {
        return BPoint;
    }

    public void setBPoint(String BPoint) {
        this.BPoint = BPoint;
    }

    public String getRGBPoint() {
        return RGBPoint;
    }

    public void setRGBPoint(String RGBPoint) {
        this.RGBPoint = RGBPoint;
    }

    public String getCurveName() {
        return CurveName;
    }

    public void setCurveName(String CurveName) {
        this.CurveName = CurveName;
    }
}
