/*
 * Response model wrapping a list of SystemConfig entries; the list is package-private, reached
 * through getList and setList, and stays null until set.
 */
package com.dortario.jinfu.common.bean.response;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.dortario.jinfu.common.bean.SystemConfig;

import java.util.ArrayList;

public class SystemConfigResponse extends BaseResponse {
    ArrayList<SystemConfig> list;

    public SystemConfigResponse() {
    }

    public ArrayList<SystemConfig> getList() {
        return list;
    }

    public void setList(ArrayList<SystemConfig> list) {
        this.list = list;
    }

}
