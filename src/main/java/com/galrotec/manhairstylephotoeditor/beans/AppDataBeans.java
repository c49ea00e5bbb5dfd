/*
 * Holds one app entry as strings: its identifiers, package name, display name, icon path,
 * full-screen path, category and status, with a getter and setter for each. SettingAdapter reads
 * the icon path, app name and package name of each entry.
 */
package com.galrotec.manhairstylephotoeditor.beans;

public class AppDataBeans {
    /**
     * The fields are package-private, so classes in this package can also read them directly.
     */
    String AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status, TTID;



    /**
     * Sets every field except TTID, which stays null until setTTID is called. Arguments are stored
     * as given, with no null checks.
     */
    public AppDataBeans(String AMID, String DAID, String packageName, String appName, String iconPath, String fullScreenPath, String category, String status) {
        this.AMID = AMID;
        this.DAID = DAID;
        PackageName = packageName;
        AppName = appName;
        IconPath = iconPath;
        FullScreenPath = fullScreenPath;
        Category = category;
        Status = status;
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

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        IconPath = iconPath;
    }

    public String getFullScreenPath() {
        return FullScreenPath;
    }

    public void setFullScreenPath(String fullScreenPath) {
        FullScreenPath = fullScreenPath;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
    /**
     * Null for any bean that was built only through the constructor.
     */
    public String getTTID() {
        return TTID;
    }

    public void setTTID(String TTID) {
        this.TTID = TTID;
    }
}
