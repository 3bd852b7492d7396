/*
 * Reports the external storage state; the first method also accepts a read-only mount, the second
 * only a writable one.
 */
package com.zenrelor.coupletraditionaldress.Util;

import android.os.Environment;

public class StorageHelper {
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
