package com.dortario.jinfu.common.http;

import c.ab;

import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.dortario.jinfu.common.bean.AddCustomer;
import com.dortario.jinfu.common.bean.CodeVerify;
import com.dortario.jinfu.common.bean.FFSignFinish;
import com.dortario.jinfu.common.bean.FFSignQuantity;
import com.dortario.jinfu.common.bean.GetCode;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.bean.SignedFile;
import com.dortario.jinfu.common.bean.UserLogout;
import com.dortario.jinfu.common.bean.response.FFSignListResponse;
import com.dortario.jinfu.common.bean.response.IntoPieceListResponse;
import com.dortario.jinfu.common.bean.response.PermissionResponse;
import com.dortario.jinfu.common.bean.response.ResetPswdResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.e_2;

public interface ApiService {

    @POST
    e_2<BaseResult<PCUser>> login(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @GET
    e_2<BaseResult<RemoteVideoAccount>> getRemoteVideoAccount(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> param);

    @GET
    e_2<BaseResult<PCUser>> getUser(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    e_2<BaseResult<CodeVerify>> verifyCode(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @GET
    e_2<BaseResult<FFSignListResponse>> getFFSignList(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> param);

    @GET
    e_2<BaseResult<GetCode>> getCode(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    e_2<BaseResult<ResetPswdResponse>> resetPassword(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @GET
    e_2<BaseResult<IntoPieceListResponse>> getIntoPieceList(@Url String url, @HeaderMap Map<String, String> headers,@QueryMap Map<String, String> param);

    @GET
    e_2<BaseResult<FFSignQuantity>> getFFSignQuantity(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    e_2<BaseResult<FFSignFinish>> finishFFSign(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @GET
    e_2<BaseResult<PermissionResponse>> getPermissions(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    e_2<BaseResult<AddCustomer>> addCustomer(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @POST
    e_2<BaseResult<SignedFile>> uploadSignedFile(@Url String url, @HeaderMap Map<String, String> headers, @Body ab body);

    @GET
    e_2<BaseResult<UserLogout>> getLogout(@Url String url, @HeaderMap Map<String, String> headers);
}
