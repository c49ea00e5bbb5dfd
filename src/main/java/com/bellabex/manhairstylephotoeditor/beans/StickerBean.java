/*
 * Holds one sticker's ids, name, image file name and optional category name as strings.
 */
package com.bellabex.manhairstylephotoeditor.beans;

public class StickerBean {
    String SMID;
    String SCID;
    String SNAME;
    String IMAGENAME;
    String SCNAME;

    /**
     * Leaves SCNAME null. StickerAdapter trims SCNAME, so the beans it shows need the
     * five-argument constructor or setSCNAME.
     */
    public StickerBean(String _SMID, String _SCID, String _SNAME, String _IMAGENAME) {
        SMID = _SMID;
        SCID = _SCID;
        SNAME = _SNAME;
        IMAGENAME = _IMAGENAME;
    }

    /**
     * The category name is the last argument, after the image file name.
     */
    public StickerBean(String _SMID, String _SCID, String _SNAME, String _IMAGENAME, String _SCNAME) {
        SMID = _SMID;
        SCID = _SCID;
        SCNAME = _SCNAME;
        SNAME = _SNAME;
        IMAGENAME = _IMAGENAME;
    }

    public String getSCNAME() {
        return SCNAME;
    }

    public void setSCNAME(String _SCNAME) {
        SCNAME = _SCNAME;
    }

    public String getSMID() {
        return SMID;
    }

    public void setSMID(String _SMID) {
        SMID = _SMID;
    }

    public String getSCID() {
        return SCID;
    }

    public void setSCID(String _SCID) {
        SCID = _SCID;
    }

    public String getSNAME() {
        return SNAME;
    }

    public void setSNAME(String _SNAME) {
        SNAME = _SNAME;
    }

    public String getIMAGENAME() {
        return IMAGENAME;
    }

    public void setIMAGENAME(String _IMAGENAME) {
        IMAGENAME = _IMAGENAME;
    }
}
