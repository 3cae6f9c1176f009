/*
 * Static helpers for login state, navigation, saving bitmaps, QR codes, video frames, size text
 * and phone checks. Login state comes from the access key and secret kept in PrefHelper; logout
 * clears them through UserSession and reopens LoginActivity.
 */
package com.dortario.jinfu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.kevin.library.app.ActivityStack;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.main.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

	/**
	 * 是否已经登录
	 * 
	 * @return true 已经登录，false 未登录
	 */
	public static boolean isLoggedIn() {
		// Both values must be non-empty; a missing key reads as the empty default, so a device
		// that never logged in gives false.
		String access_key = PrefHelper.getString(Keys.PrefKeys.accessKey, "");
		String access_secret = PrefHelper.getString(Keys.PrefKeys.accessSecret, "");
		return !TextUtils.isEmpty(access_key) && !TextUtils.isEmpty(access_secret);
	}
	
	public static void restartToMain(Activity activity){
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP reuses an existing MainActivity and finishes every activity above it; the
		// calling activity is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	
	public static File saveFaceImage(Bitmap bitmap){
		// Always writes face.jpg under a pingchang folder in the app's private cache, so each call
		// overwrites the previous image.
		File dir = new File(PCApplication.getAppContext().getCacheDir(), "pingchang");
		if(!dir.exists()){
			dir.mkdir();
		}
		File file = new File(dir, "face.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100; if opening or writing fails, the error is only printed and the
			// returned File may be missing or incomplete.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	public static File saveBitmap(Bitmap bitmap, String path){
		// The parent folder is not created here, so it must already exist.
		File file = new File(path);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Any exception from the lookup is printed and null is returned.
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	
	public static String getVersionName(Context context){
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionName;
	}
	
	public static void logout() {
		// Every activity tracked by ActivityStack is finished and the session cleared before
		// LoginActivity starts.
		ActivityStack.getInstance().finishAll();
		Intent intent = new Intent();
		UserSession.getInstance().logout();
		// NEW_TASK is required because the start comes from the application context, not from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(PCApplication.getAppContext(), LoginActivity.class);
		intent.putExtra(Keys.IntentKeys.keyBoolean, true);
		PCApplication.getAppContext().startActivity(intent);

	}
	
	public static Bitmap createQrCode(String info, int desiredWidth, int desiredHeight){
		Bitmap bitmap = null;
		// Null or empty info returns null without encoding.
		if (!TextUtils.isEmpty(info)) {
			MultiFormatWriter writer = new MultiFormatWriter();
			BitMatrix bitMatrix;
			try {
				Map<EncodeHintType, Object> map = new HashMap<EncodeHintType, Object>();
				// The UTF-8 hint lets non-ASCII text be encoded.
				map.put(EncodeHintType.CHARACTER_SET, "utf-8");
				// Encode failures, whether WriterException or IllegalArgumentException, leave
				// bitmap null.
				bitMatrix = writer.encode(info, BarcodeFormat.QR_CODE, desiredWidth, desiredHeight, map);
				bitmap = new BarcodeEncoder().createBitmap(bitMatrix);
			} catch (WriterException e) {
				e.printStackTrace();
				bitmap = null;
			} catch (IllegalArgumentException e) {
				// bitmap stays null
			}
		}
		return bitmap;
	}

	public static File getDcimFile(String fileName){
		// Only builds a path in the public DCIM folder; the file is neither created nor checked.
		String DCIMPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		return new File(DCIMPath + File.separator + fileName);
	}

	public static File getVideoThumbFile(String fileName){
		return new File(AppStorage.getVideoThumbPath() + File.separator + fileName);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null){
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public static String formatFileSize(long size){
		String str = new String();
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		// Uses the largest unit whose whole count is at least 1, one decimal and three trailing
		// spaces: 1536 gives 1536/1024 = 1, so "1.5KB   "; 5242880 gives "5.0MB   "; anything
		// under 1024 stays in bytes.
		if ((size / (1024 * 1024 * 1024)) >= 1){
			str = decimalFormat.format((float) size
					/ (1024 * 1024 * 1024))
					+ "GB   ";
		}else if ((size / (1024 * 1024)) >= 1){
			str = decimalFormat.format((float) size/(1024 * 1024)) + "MB   ";
		}else if ((size / 1024) >= 1){
			str = decimalFormat.format((float) size / 1024) + "KB   ";
		}else {
			str = size + "B   ";
		}
		return str;
	}

	public static Bitmap getVideoFrame(String videoPath){  
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();  
        Bitmap bitmap = null;  
        try {
			retriever.setDataSource(videoPath);
			// Without a time argument the retriever returns a frame it picks itself; any failure
			// leaves bitmap null.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// In finally so the retriever is released on success and failure alike.
				retriever.release();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// release() declares IOException on newer platforms
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static boolean isPhoneNumber(String phoneNumber){
		if(TextUtils.isEmpty(phoneNumber)){
			return false;

		}
		// matches requires the whole string to fit: a listed three-character prefix plus 8 digits,
		// 11 characters in all; 13812345678 passes, 14412345678 fails because the 14 branch
		// excludes 4 as the third digit.
		String regExp = "((13[0-9])|(14[^4,\\D])|(15[0-9])|(17[0-9])|(18[0,0-9])|199)\\d{8}";
		return phoneNumber.matches(regExp);
	}

	public static void clearCookies(){
		// Removes every WebView cookie; UserSession.logout calls this.
		CookieManager.getInstance().removeAllCookie();
	}
}
