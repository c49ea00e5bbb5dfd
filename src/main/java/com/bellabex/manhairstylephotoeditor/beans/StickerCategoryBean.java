/*
 * Pairs a sticker category id with its name, the same SCID and SCNAME strings a StickerBean
 * carries.
 */
package com.bellabex.manhairstylephotoeditor.beans;

public class StickerCategoryBean {
    String SCID;
    String SCNAME;

    public StickerCategoryBean(String _SCID, String _SCNAME) {
        SCID = _SCID;
        SCNAME = _SCNAME;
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
