/*
 * Holds one app listing entry as plain strings, read and written through matching getters and
 * setters. SettingAdapter reads the icon path, app name and package name to fill a row.
 */
package com.bellabex.manhairstylephotoeditor.beans;

public class AppDataBeans {
    String AMID;
    String DAID;
    String PackageName;
    String AppName;
    String IconPath;
    String FullScreenPath;
    String Category;
    String Status;
    /**
     * Not set by the constructor, so it stays null until setTTID is called.
     */
    String TTID;


    /**
     * Stores all eight values as given with no checks. The order is the two ids first, then
     * package, name, icon path, full-screen path, category and status.
     */
    public AppDataBeans(String AMID, String DAID, String PackageName, String AppName, String IconPath, String FullScreenPath,String Category, String Status) {
        this.AMID = AMID;
        this.DAID = DAID;
        this.PackageName = PackageName;
        this.AppName = AppName;
        this.IconPath = IconPath;
        this.FullScreenPath = FullScreenPath;
        this.Category=Category;
        this.Status= Status;
    }

    public String getAMID() {
        return AMID;
    }
    public void setAMID(String AMID) {
        this.AMID = AMID;
    }

    public String getDAID() {
        return DAID;
    }
    public void setDAID(String DAID) {
        this.DAID = DAID;
    }

    /**
     * SettingAdapter.getApp appends this value to a market: link when the install button is
     * tapped.
     */
    public String getPackageName() {
        return PackageName;
    }
    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public String getAppName() {
        return AppName;
    }
    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    public String getIconPath() {
        return IconPath;
    }
    public void setIconPath(String IconPath) {
        this.IconPath = IconPath;
    }

    public String getFullScreenPath() {
        return FullScreenPath;
    }
    public void setFullScreenPath(String FullScreenPath) {
        this.FullScreenPath = FullScreenPath;
    }

    public String getCategory() {
        return Category;
    }
    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getStatus() {
        return Status;
    }
    public void setStatus(String Status) {
        this.Status = Status;
    }


    public String getTTID() {
        return TTID;
    }
    public void setTTID(String TTID) {
        this.TTID = TTID;
    }
}
