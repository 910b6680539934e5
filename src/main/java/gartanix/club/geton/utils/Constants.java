/*
 * Shared app constants: folder paths under one GetOn directory on external storage, the index
 * letters for an A–Z list, and display labels for relation values.
 */
package gartanix.club.geton.utils;

import android.os.Environment;

public class Constants {
    /**
     * Computed once when the class loads. Every folder path below is built from it and ends in a
     * slash, so file names can be appended directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GetOn/";
    public static final String FOLDER_CACHE = ROOT + "cache/";
    public static final String FOLDER_PHOTO = ROOT + "photo/";
    public static final String FOLDER_PHOTO_CUT = ROOT + "photo/cut/";
    public static final String FOLDER_PHOTO_CAMERA = ROOT + "photo/camera/";
    public static final String FOLDER_DOWNLOAD = ROOT + "download/";

    /**
     * 26 letters plus "#" as a 27th bucket.
     */
    public static final String[] azArray = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** UserDetails.relation 1..6 */
    public static final String[] relation = {"陌生人", "粉丝", "关注", "好友", "自己", "黑名单"};
}
