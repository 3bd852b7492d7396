/*
 * Shared constants: server URLs built on SERVER_NAME, request codes that let onActivityResult tell
 * which step answered, the album folder name under external storage, and the intent extra key for
 * image paths.
 */
package com.zenrelor.coupletraditionaldress.Util;

public class Constant {
    // The server this machine serves from stubs/server (see README).
    public static final String SERVER_NAME = "http://localhost:8765/";
    public static final String STICKER_URL = SERVER_NAME + "sticker/";
    public static final String ADS_URL = SERVER_NAME + "ads.json";
    public static final String APPID = "100";
    public static final int CAMERA_REQUEST = 1;
    public static final int PICK_IMAGE_REQUEST = 2;
    public static final int PICK_IMAGE_CROP = 3;
    public static final int PICK_IMAGE_ERASE = 4;
    public static final int PICK_IMAGE_FRAME = 5;
    public static final int PICK_MORE_SUIT = 6;
    public static final String APP_PHOTO_ALBUM = "CoupleDress";
    public static final String KEY_IMAGE_PATH = "image_path";
}
