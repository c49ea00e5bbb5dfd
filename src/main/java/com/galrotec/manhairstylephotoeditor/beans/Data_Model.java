/*
 * Holds either a list of image ids with names, a list of names alone, or a single image value.
 * Each constructor sets only its own fields.
 */
package com.galrotec.manhairstylephotoeditor.beans;

import java.util.ArrayList;

public class Data_Model {

    private ArrayList<Integer> imagename;
    private ArrayList<String> fname;
    private int image;

    public Data_Model(ArrayList<String> fname) {
        this.fname = fname;
    }

    public Data_Model(ArrayList<Integer> imagename,ArrayList<String> fname){
        this.imagename = imagename;
        this.fname = fname;
    }

    /**
     * With this constructor both lists stay null, and with the other two constructors image stays
     * 0.
     */
    public Data_Model(int image) {
        this.image = image;
    }

    public ArrayList<Integer> getImagename() {
        return imagename;
    }

    public void setImagename(ArrayList<Integer> imagename) {
        this.imagename = imagename;
    }

    public ArrayList<String> getFname() {
        return fname;
    }

    public void setFname(ArrayList<String> fname) {
        this.fname = fname;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
