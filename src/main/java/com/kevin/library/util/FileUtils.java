/*
 * Small java.io.File helpers that report outcomes as booleans instead of throwing.
 */
package com.kevin.library.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * True when the directory exists afterwards, also when it was already there.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        // A null path gives false instead of an exception.
        return path != null && new File(path).exists();
    }

    public static boolean createFile(String path) {
        try {
            // False also when the file already exists. Parent directories are not created, so a
            // missing one raises IOException, which is logged and reported as false.
            return new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // Deletes a single file or an empty directory; a null path or a failure gives false.
        return path != null && new File(path).delete();
    }

    public static long getFileSize(File file) {
        // 0 when the file does not exist.
        return file.length();
    }
}
