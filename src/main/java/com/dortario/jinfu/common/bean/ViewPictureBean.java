/*
 * Bundles the parameters for viewing pictures full-size: the picture to show first, the list of
 * all picture urls, and a list of captions. Callers fill it through the setters. It is parcelled
 * as one string followed by two string lists and read back in the same order.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * description: 查看大图得参数
 */
public class ViewPictureBean implements Parcelable {
    private String current;   //点击展示的图片
    private ArrayList<String> urls;// 总的图片
    private ArrayList<String> captions;// 每个图片的描述

    public ViewPictureBean() {
    }

    /**
     *
     * @param current 点击展示那张图片
     */
    public void setCurrent(String current) {
        this.current = current;
    }

    /**
     *
     * @param urls 总共的图片
     */
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    /**
     *
     * @param captions 每页的描述
     */
    public void setCaptions(ArrayList<String> captions) {
        this.captions = captions;
    }

    /**
     *
     * @return 点击展示哪张图
     */
    public String getCurrent() {
        return current;
    }

    /**
     *
     * @return 总共的图片列表
     */
    public ArrayList<String> getUrls() {
        return urls;
    }

    /**
     *
     * @return 描述列表
     */
    public ArrayList<String> getCaptions() {
        return captions;
    }


    /**
     * createStringArrayList pairs with writeStringList below; a list written as null reads back as
     * null, so getUrls and getCaptions can return null.
     */
    protected ViewPictureBean(Parcel in) {
        current = in.readString();
        urls = in.createStringArrayList();
        captions = in.createStringArrayList();
    }

    public static final Creator<ViewPictureBean> CREATOR = new Creator<ViewPictureBean>() {
        @Override
        public ViewPictureBean createFromParcel(Parcel in) {
            return new ViewPictureBean(in);
        }

        @Override
        public ViewPictureBean[] newArray(int size) {
            return new ViewPictureBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest ,int flags) {
        // The write order current, urls, captions must match the Parcel constructor, or fields are
        // read into the wrong members.
        dest.writeString(current);
        dest.writeStringList(urls);
        dest.writeStringList(captions);
    }
}
