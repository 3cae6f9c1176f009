/*
 * Builds paths for an app folder tree on shared external storage and creates those folders: a root
 * folder, cache inside it, and video, videothumb and log inside cache. Every path getter rebuilds
 * its string from getStorageRoot on each call, chaining root, then cache, then the leaf folder.
 * createDirs does nothing unless external storage is mounted, and otherwise creates each parent
 * before its children.
 */
package com.dortario.jinfu.common.util;

import android.os.Environment;

import com.dortario.jinfu.app.PCApplication;
import com.kevin.library.util.FileUtils;

import java.io.File;

public class AppStorage extends FileUtils{
	
	/**
	 * UAT builds append _uat, so their files live apart from other builds, e.g. pingchangjinf_uat
	 * versus pingchangjinf.
	 */
	public static final String rootDirName = "pingchangjinf" + (PCApplication.isUat() ? "_uat" : "");
	private static final String separator = File.separator;
	
	public static File getStorageRoot() {
		// Returns null whenever the state is anything other than MEDIA_MOUNTED, such as unmounted
		// or mounted read-only.
		boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return isMounted ? Environment.getExternalStorageDirectory() : null;
	}
	
	public static void createDirs() {
		if (getStorageRoot() != null) {
			ensureRootDir();
			ensureCacheDir();
			ensureVideoDir();
			ensureVideoThumbDir();
			ensureLogDir();
		}
	}
	
	public static boolean ensureRootDir() {
		return createDir(getRootPath());
	}
	
	public static boolean ensureCacheDir() {
		return createDir(getCachePath());
	}
	
	public static boolean ensureVideoDir() {
		return createDir(getVideoPath());
	}
	
	public static boolean ensureVideoThumbDir() {
		return createDir(getVideoThumbPath());
	}
	
	public static boolean ensureLogDir() {
		return createDir(getLogPath());
	}
	
	public static String getRootPath() {
		return getStorageRoot() + separator + rootDirName;
	}
	
	public static String getCachePath() {
		return getRootPath() + separator + "cache";
	}
	
	public static String getVideoPath() {
		return getCachePath() + separator + "video";
	}
	
	public static String getVideoThumbPath() {
		return getCachePath() + separator + "videothumb";
	}
	
	public static String getLogPath() {
		return getCachePath() + separator + "log";
	}
}
