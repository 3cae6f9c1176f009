/*
 * Static wrapper over the default SharedPreferences, loaded once and shared by all callers. Each
 * getter and writer first initializes from the application context if prefs is still null, so
 * calling init is optional. Writes go through commit, which saves synchronously and blocks the
 * caller until the write finishes.
 */
package com.dortario.jinfu.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dortario.jinfu.app.PCApplication;

public class PrefHelper {
	static private SharedPreferences prefs = null;
	static private SharedPreferences.Editor editor = null;

	static public void init(Context context) {
		// Only the first context counts; later calls keep the preferences already loaded.
		if (null == prefs){
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	static public void remove(String sKey) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		// A fresh editor is taken for each write and stored in the shared field, which keeps only
		// the latest one.
		editor = prefs.edit();	
		editor.remove(sKey);
		editor.commit();	
	}
	
	static public void putString(String sKey, String sValue) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		editor = prefs.edit();
		editor.putString(sKey, sValue);
		editor.commit();
	}

	static public String getString(String sKey, String sDefault) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		return prefs.getString(sKey, sDefault);
	}

	static public void putInt(String sKey, int nValue) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		editor = prefs.edit();
		editor.putInt(sKey, nValue);
		editor.commit();	
	}

	static public int getInt(String sKey, int nDefault) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		return prefs.getInt(sKey, nDefault);
	}

	static public void putLong(String sKey, long nValue) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		editor = prefs.edit();
		editor.putLong(sKey, nValue);
		editor.commit();
	}

	static public long getLong(String sKey, long nDefault) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		return prefs.getLong(sKey, nDefault);
	}

	static public void putBoolean(String sKey, boolean bValue) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		editor = prefs.edit();
		editor.putBoolean(sKey, bValue);
		editor.commit();
	}

	/**
	 * Returns a boxed Boolean, unboxed by callers that assign it to boolean.
	 */
	static public Boolean getBoolean(String sKey, boolean bDefault) {
		if (null == prefs){
			init(PCApplication.getAppContext());
		}
		return prefs.getBoolean(sKey, bDefault);
	}

}
