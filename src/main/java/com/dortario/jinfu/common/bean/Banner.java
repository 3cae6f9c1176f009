/*
 * Banner item holding a local image resource id; getImageUrl returns null here, so a remote image
 * comes only from a subclass that overrides it.
 */
package com.dortario.jinfu.common.bean;

/**
 * One banner image: a local resource id, or an url from a subclass overriding getImageUrl.
 */
public class Banner {

    int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return null;
    }
}
