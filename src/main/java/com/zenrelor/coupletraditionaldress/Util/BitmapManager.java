package com.zenrelor.coupletraditionaldress.Util;

import android.graphics.Bitmap;

public class BitmapManager {
    /** Scales a bitmap whose longer side passes 1024 down to it, keeping its aspect. */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        float scale = 1024f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
