/*
 * Pairs a sticker category id with its name; both are set at construction and can be replaced
 * through the setters.
 */
package com.galrotec.manhairstylephotoeditor.beans;

public class StickerCategoryBean {
    String SCID,SCNAME;

    public StickerCategoryBean(String _SCID, String _SCNAME) {
        this.SCID = _SCID;
        this.SCNAME = _SCNAME;
    }

    public String getSCID() {
        return SCID;
    }

    public void setSCID(String SCID) {
        this.SCID = SCID;
    }

    public String getSCNAME() {
        return SCNAME;
    }

    public void setSCNAME(String SCNAME) {
        this.SCNAME = SCNAME;
    }
}
