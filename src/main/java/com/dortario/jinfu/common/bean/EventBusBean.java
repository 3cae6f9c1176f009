/*
 * Pairs a boolean result with a type string; TYPE_SOUNDDETECT is the only type value defined here.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class EventBusBean extends BaseResponse {

    public static final String TYPE_SOUNDDETECT = "sound_detect";

    public String eventBusType;
    public boolean result;
}
