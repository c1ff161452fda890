/*
 * Reports whether external storage is mounted and how much internal space the app has free.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    private StorageUtils() {}

    public static boolean isSdCardAvailable() {
        // Only the fully mounted state counts; read-only or shared storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isSdCardAvailable();
    }

    /**
     * Free bytes on the volume holding the application's private files.
     */
    public static long getAvailableInternalMemory(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getPath());
        // Free space is the blocks free to apps times the block size; for example, 1000 blocks of
        // 4096 bytes give 4096000. The Long methods need API 18.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
