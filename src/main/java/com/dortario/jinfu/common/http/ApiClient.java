package com.dortario.jinfu.common.http;

import c.ab;

import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.RetrofitApi;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.e_2;

public class ApiClient extends RetrofitApi {

    private ApiService apiService;

    private static final class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getBaseUrl() {
        return "http://203.0.113.10:8080";
    }

    @Override
    protected Class getServiceClass() {
        return ApiService.class;
    }

    @Override
    protected void handleResponse(Object o) {
        setAuthErrorListener(new DefaultErrorHandler());
        apiService = (ApiService) o;
    }

    private HashMap<String, String> buildHeaders(ApiRequest request) {
        return HeaderHelper.buildHeaders(request.getUrl(), request.getTag());
    }

    private Object buildBody(ApiRequest request) {
        Object obj = null;
        if (request.getUrl() == "POST") {
            obj = ab.create(null, new JSONObject(request.getParams()).toString());
        } else if (request.getUrl() == "GET") {
            obj = request.getParams();
        }
        return obj;
    }

    public void login(ApiRequest apiRequest) {
        e_2<BaseResult<PCUser>> observable = apiService.login(apiRequest.getTag(), buildHeaders(apiRequest), (ab) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getUser(ApiRequest apiRequest) {
        e_2<BaseResult<PCUser>> observable = apiService.getUser(apiRequest.getTag(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getCode(ApiRequest apiRequest) {
        e_2<BaseResult<GetCode>> observable = apiService.getCode(apiRequest.getTag(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void verifyCode(ApiRequest apiRequest) {
        e_2<BaseResult<CodeVerify>> observable = apiService.verifyCode(apiRequest.getTag(), buildHeaders(apiRequest), (ab) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void logout(ApiRequest apiRequest) {
        e_2<BaseResult<UserLogout>> observable = apiService.getLogout(apiRequest.getTag(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void resetPassword(ApiRequest apiRequest) {
        e_2<BaseResult<ResetPswdResponse>> observable = apiService.resetPassword(apiRequest.getTag(), buildHeaders(apiRequest), (ab) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getRemoteVideoAccount(ApiRequest apiRequest) {
        e_2<BaseResult<RemoteVideoAccount>> observable = apiService.getRemoteVideoAccount(apiRequest.getTag(), buildHeaders(apiRequest), (Map<String, String>) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void finishFFSign(ApiRequest apiRequest) {
        e_2<BaseResult<FFSignFinish>> observable = apiService.finishFFSign(apiRequest.getTag(), buildHeaders(apiRequest), (ab) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getFFSignList(ApiRequest apiRequest) {
        e_2<BaseResult<FFSignListResponse>> observable = apiService.getFFSignList(apiRequest.getTag(), buildHeaders(apiRequest), (Map<String, String>) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getFFSignQuantity(ApiRequest apiRequest) {
        e_2<BaseResult<FFSignQuantity>> observable = apiService.getFFSignQuantity(apiRequest.getTag(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getPermissions(ApiRequest apiRequest) {
        e_2<BaseResult<PermissionResponse>> observable = apiService.getPermissions(apiRequest.getTag(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void addCustomer(ApiRequest apiRequest) {
        e_2<BaseResult<AddCustomer>> observable = apiService.addCustomer(apiRequest.getTag(), buildHeaders(apiRequest), (ab) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void uploadSignedFile(ApiRequest apiRequest){
        e_2<BaseResult<SignedFile>> observable = apiService.uploadSignedFile(apiRequest.getTag(),buildHeaders(apiRequest),(ab) buildBody(apiRequest));
        subscribe(observable,apiRequest);
    }

    public void getIntoPieceList(ApiRequest apiRequest){
        e_2<BaseResult<IntoPieceListResponse>> observable = apiService.getIntoPieceList(apiRequest.getTag(), buildHeaders(apiRequest),(Map<String, String>)buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

}
