package com.bellabex.manhairstylephotoeditor.beans;

/**
 * One knot of a curve preset's channel: the curve it belongs to and its X and Y values, as
 * stored.
 */
public class CurvePointsBean {
    String CurveId;
    String XValue;
    String YValue;

    public CurvePointsBean(String _CurveId, String _XValue, String _YValue) {
        CurveId = _CurveId;
        XValue = _XValue;
        YValue = _YValue;
    }

    public String getXValue() {
        return XValue;
    }

    public String getYValue() {
        return YValue;
    }
}
