/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of BaseResult
 * that wraps the endpoint's data type. No path is fixed in the annotations: every method takes its
 * address through @Url, which Retrofit resolves against the base URL, and its signed headers
 * through @HeaderMap. POST endpoints take a ready-made RequestBody. GET endpoints take either
 * nothing more or a @QueryMap whose entries become query parameters.
 */
package com.dortario.jinfu.common.http;

import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.dortario.jinfu.common.bean.AddCustomer;
import com.dortario.jinfu.common.bean.CodeVerify;
import com.dortario.jinfu.common.bean.CompareFace;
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

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {

    /**
     * Login sends its parameters as a JSON body and yields a PCUser.
     */
    @POST
    Observable<BaseResult<PCUser>> login(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Retrofit encodes the query map entries and appends them to the URL as key=value pairs.
     */
    @GET
    Observable<BaseResult<RemoteVideoAccount>> getRemoteVideoAccount(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> param);

    /**
     * Headers only, so anything that selects the user must already be in the URL or the headers.
     */
    @GET
    Observable<BaseResult<PCUser>> getUser(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResult<CodeVerify>> verifyCode(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Observable<BaseResult<FFSignListResponse>> getFFSignList(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> param);

    @GET
    Observable<BaseResult<GetCode>> getCode(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResult<ResetPswdResponse>> resetPassword(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Observable<BaseResult<IntoPieceListResponse>> getIntoPieceList(@Url String url, @HeaderMap Map<String, String> headers,@QueryMap Map<String, String> param);

    /**
     * A headers-only GET like getUser; the result type is FFSignQuantity.
     */
    @GET
    Observable<BaseResult<FFSignQuantity>> getFFSignQuantity(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResult<FFSignFinish>> finishFFSign(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Observable<BaseResult<PermissionResponse>> getPermissions(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Observable<BaseResult<AddCustomer>> addCustomer(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Observable<BaseResult<SignedFile>> uploadSignedFile(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Observable<BaseResult<CompareFace>> compareFace(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Logout is a GET with headers only, unlike login, which is a POST with a body.
     */
    @GET
    Observable<BaseResult<UserLogout>> getLogout(@Url String url, @HeaderMap Map<String, String> headers);
}
