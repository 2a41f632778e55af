/*
 * Offers helpers on plain path strings, built on java.io.File. deleteAllInDir lists the folder's
 * direct children and passes each one to the private recursive delete. That method empties a
 * subfolder before deleting the subfolder itself.
 */
package com.ralbetec.jalnoren.utils;

import java.io.File;

/**
 * Files by path.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        // A null or empty path returns false before any File is made.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** The last part of the path (after the last '/'). */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        // For example, "a/b/c.txt" gives "c.txt", "name" gives "name", and "dir/" gives "".
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static boolean deleteAllInDir(String dirPath) {
        File dir = dirPath == null ? null : new File(dirPath);
        // A null path, a missing path or a plain file returns false and deletes nothing.
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        boolean deleted = true;
        // listFiles gives null when the folder can't be read, and an empty folder gives an empty
        // array; both return true.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The non-short-circuit &= keeps deleting after a failure. With two files where
                // one fails, the other is still removed and the result is false.
                deleted &= delete(file);
            }
        }
        return deleted;
    }

    private static boolean delete(File file) {
        // A plain file lists as null, so the loop is skipped and only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are dropped. A child that stays makes the parent's delete fail,
                // and that failure is what gets reported.
                delete(child);
            }
        }
        return file.delete();
    }
}
