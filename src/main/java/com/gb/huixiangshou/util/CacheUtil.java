/*
 * getTotalCacheSize adds the recursive byte totals of the internal and external cache folders and
 * formats the sum with FileData.toFileSize. clearAllCache empties both folders but keeps the two
 * root folders themselves.
 */
package com.gb.huixiangshou.util;

import android.content.Context;

import java.io.File;

/**
 * The size of the app's cache folders, and clearing them.
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return FileData.toFileSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A null or missing folder counts as 0 bytes, so an absent external cache adds nothing to the
     * total.
     */
    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? folderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteContents(f);
                }
                // Runs after the recursive call because File.delete does not remove a directory
                // that still has entries.
                f.delete();
            }
        }
    }
}
