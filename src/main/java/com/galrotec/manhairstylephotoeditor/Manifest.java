/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.galrotec.manhairstylephotoeditor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galrotec.manhairstylephotoeditor.permission.C2D_MESSAGE";
    }
}
