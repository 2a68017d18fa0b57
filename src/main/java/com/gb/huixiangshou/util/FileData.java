/*
 * getFileSize gives a file's length, or 0 if the file is missing. toFileSize turns a byte count
 * into text.
 */
package com.gb.huixiangshou.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes, and their text in B, KB, MB or GB.
 */
public class FileData {

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * Under 1024 bytes the count is printed whole, as in "512B". Larger sizes get two decimals:
     * 1536 gives "1.50KB".
     */
    public static String toFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024L * 1024 * 1024)) + "GB";
    }
}
