package com.dortario.jinfu.common.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.d.a.t;

import java.io.File;

public class ImageLoader {

	private static ImageLoader instance;
	
	private ImageLoader(){}
	
	/**
	 * The method is synchronized, so only one instance is ever created.
	 */
	public synchronized static ImageLoader getInstance(){
		if (instance == null){
			synchronized (ImageLoader.class) {
				instance = new ImageLoader();
			}
		}
		return instance;
	}
	
	/**
	 * A type of 1 treats url as a Uri string; any other value treats it as a file path.
	 */
	public void load(Context context, ImageView imageView, String url, int type, int transparentId){
		if(type == 1){
			//uri
			t.a(context).a(Uri.parse(url)).a(transparentId).a(imageView);
		}else{
			//file
			t.a(context).a(new File(url)).a(transparentId).a(imageView);
		}
	}
}
