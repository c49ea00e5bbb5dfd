/*
 * Holds one named tone curve as per-channel data for red, green, blue and combined RGB, each kept
 * both as a string and as a list of CurvePointsBean. The fields are public and also have getters
 * and setters. The constructor stores each argument as given; it does not derive the lists from
 * the strings or check that the two forms agree.
 */
package com.galrotec.manhairstylephotoeditor.beans;

import com.bellabex.manhairstylephotoeditor.beans.CurvePointsBean;

import java.util.ArrayList;

public class CurveBean {
    public String CurveId;
    public String RPoint;
    public String GPoint;
    public String BPoint;
    public String RGBPoint;
    public String CurveName;
    /**
     * The lists are the caller's own objects, so a later change made through either reference
     * shows in both.
     */
    public ArrayList<CurvePointsBean> RPoints;
    public ArrayList<CurvePointsBean> GPoints;
    public ArrayList<CurvePointsBean> BPoints;
    public ArrayList<CurvePointsBean> RGBPoints;

    /**
     * The id comes first among the parameters but is assigned last. Several string parameters
     * share one type, so swapping two of them compiles without error, and call sites must follow
     * this exact parameter order.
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

    public void setCurveId(String curveId) {
        CurveId = curveId;
    }

    /**
     * Returns the stored list itself, so callers can change the bean's points in place.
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

    public void setCurveName(String curveName) {
        CurveName = curveName;
    }
}
