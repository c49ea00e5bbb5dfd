/*
 * Holds one sticker's ids, name, image file name and optional category name. StickerAdapter uses
 * the category and image names to find the image locally or remotely.
 */
package com.galrotec.manhairstylephotoeditor.beans;

public class StickerBean {

    String SMID,SCID,SNAME,IMAGENAME,SCNAME;

    /**
     * Leaves SCNAME null. StickerAdapter trims the category name, so any bean passed to it needs
     * SCNAME set through the other constructor or setSCNAME.
     */
    public StickerBean( String _SMID, String _SCID, String _SNAME, String _IMAGENAME) {
        this.SMID=_SMID ;
        this.SCID=_SCID;
        this.SNAME=_SNAME;
        this.IMAGENAME=_IMAGENAME;
    }

    public StickerBean(String _SMID, String _SCID, String _SNAME, String _IMAGENAME, String _SCNAME) {
        this.SMID=_SMID ;
        this.SCID=_SCID;
        this.SCNAME=_SCNAME;
        this.SNAME=_SNAME;
        this.IMAGENAME=_IMAGENAME;
    }

    public String getSCNAME() {
        return SCNAME;
    }

    public void setSCNAME(String _SCNAME) {
        this.SCNAME = _SCNAME;
    }

    public String getSMID() {
        return SMID;
    }

    public void setSMID(String _SMID) {
        this.SMID = _SMID;
    }

    public String getSCID() {
        return SCID;
    }

    public void setSCID(String _SCID) {
        this.SCID = _SCID;
    }

    public String getSNAME() {
        return SNAME;
    }

    public void setSNAME(String _SNAME) {
        this.SNAME = _SNAME;
    }

    public String getIMAGENAME() {
        return IMAGENAME;
    }

    public void setIMAGENAME(String _IMAGENAME) {
        this.IMAGENAME = _IMAGENAME;
    }
}
