/*
 * Single shared loader that hands images to Picasso, showing placeholderId until the image
 * arrives; type 1 reads url as a URI string, and any other type reads it as a local file path.
 */
package com.dortario.jinfu.common.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {

	private static ImageLoader instance;
	
	private ImageLoader(){}
	
	public synchronized static ImageLoader getInstance(){
		if (instance == null){
			synchronized (ImageLoader.class) {
				instance = new ImageLoader();
			}
		}
		return instance;
	}
	
	public void load(Context context, ImageView imageView, String url, int type, int placeholderId){
		if(type == 1){
			//uri
			Picasso.with(context).load(Uri.parse(url)).placeholder(placeholderId).into(imageView);
		}else{
			//file
			Picasso.with(context).load(new File(url)).placeholder(placeholderId).into(imageView);
		}
	}
}
