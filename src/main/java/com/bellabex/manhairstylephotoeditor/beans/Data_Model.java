/*
 * Holds either a single int image or lists of int image names and string names. Each of the three
 * constructors sets only its own fields, so the others stay null or 0.
 */
package com.bellabex.manhairstylephotoeditor.beans;

import java.util.ArrayList;

public class Data_Model {

    private int image;
    private ArrayList<Integer>imagename;
    private ArrayList<String>fname;
    /**
     * Leaves imagename null and image 0.
     */
    public Data_Model( ArrayList<String> fname)
    {
        this.fname=fname;
    }

    public Data_Model(ArrayList<Integer> imagename, ArrayList<String> fname)
    {
        this.imagename = imagename;
        this.fname=fname;
    }
    public Data_Model(int image)
    {
        this.image=image;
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
