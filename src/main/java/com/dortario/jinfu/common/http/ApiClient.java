/*
 * Turns ApiRequest objects into calls on the Retrofit ApiService and passes each resulting
 * Observable, together with its request, to the inherited subscribe. One instance exists for the
 * process. handleResponse receives the service object, casts it to ApiService and stores it; every
 * public call method needs that to have happened first, or apiService is still null. Each call
 * method signs headers through HeaderHelper for the request's URL and method and shapes the
 * parameters with buildBody: a JSON body for POST endpoints, or a query map for GET endpoints that
 * take parameters.
 */
package com.dortario.jinfu.common.http;

import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.RetrofitApi;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;

public class ApiClient extends RetrofitApi {

    private ApiService apiService;

    private static final class SingletonHolder {
        /**
         * Created the first time getInstance touches SingletonHolder; class initialization makes
         * this creation thread-safe without any locking.
         */
        public static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    protected String getBaseUrl() {
        // A setting (string server_url), so the app can be pointed at any server.
        return PCApplication.getAppContext().getString(R.string.server_url);
    }

    @Override
    protected Class getServiceClass() {
        return ApiService.class;
    }

    @Override
    protected void handleResponse(Object o) {
        // Installs the listener that logs the user out on an authentication error; it is set again
        // each time a service object arrives.
        setAuthErrorListener(new DefaultErrorHandler());
        apiService = (ApiService) o;
    }

    /**
     * Headers are built anew for every call, so each request carries its own timestamp and a
     * signature over its own URL and method.
     */
    private HashMap<String, String> buildHeaders(ApiRequest request) {
        return HeaderHelper.buildHeaders(request.getUrl(), request.getMethod());
    }

    private Object buildBody(ApiRequest request) {
        Object body = null;
        // The method must be exactly "POST" or "GET"; any other value gives a null body. For POST,
        // params {"phone":"1"} become the UTF-8 JSON text {"phone":"1"}.
        if ("POST".equals(request.getMethod())) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(request.getParams()).toString());
        } else if ("GET".equals(request.getMethod())) {
            // For GET, the params map is returned unchanged and sent as query parameters.
            body = request.getParams();
        }
        return body;
    }

    public void login(ApiRequest apiRequest) {
        // The RequestBody cast holds only when the request method is POST; with GET, buildBody
        // returns a Map and the cast throws ClassCastException.
        Observable<BaseResult<PCUser>> observable = apiService.login(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getUser(ApiRequest apiRequest) {
        // This endpoint takes no query map, so any params set on the request are not sent.
        Observable<BaseResult<PCUser>> observable = apiService.getUser(apiRequest.getUrl(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getCode(ApiRequest apiRequest) {
        // Like getUser, this sends headers only; the request's params are dropped.
        Observable<BaseResult<GetCode>> observable = apiService.getCode(apiRequest.getUrl(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void verifyCode(ApiRequest apiRequest) {
        Observable<BaseResult<CodeVerify>> observable = apiService.verifyCode(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void logout(ApiRequest apiRequest) {
        Observable<BaseResult<UserLogout>> observable = apiService.getLogout(apiRequest.getUrl(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void resetPassword(ApiRequest apiRequest) {
        Observable<BaseResult<ResetPswdResponse>> observable = apiService.resetPassword(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getRemoteVideoAccount(ApiRequest apiRequest) {
        // Needs a GET request, because with POST buildBody returns a RequestBody and the Map cast
        // fails.
        Observable<BaseResult<RemoteVideoAccount>> observable = apiService.getRemoteVideoAccount(apiRequest.getUrl(), buildHeaders(apiRequest), (Map<String, String>) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void finishFFSign(ApiRequest apiRequest) {
        Observable<BaseResult<FFSignFinish>> observable = apiService.finishFFSign(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getFFSignList(ApiRequest apiRequest) {
        Observable<BaseResult<FFSignListResponse>> observable = apiService.getFFSignList(apiRequest.getUrl(), buildHeaders(apiRequest), (Map<String, String>) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getFFSignQuantity(ApiRequest apiRequest) {
        Observable<BaseResult<FFSignQuantity>> observable = apiService.getFFSignQuantity(apiRequest.getUrl(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getPermissions(ApiRequest apiRequest) {
        Observable<BaseResult<PermissionResponse>> observable = apiService.getPermissions(apiRequest.getUrl(), buildHeaders(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void addCustomer(ApiRequest apiRequest) {
        Observable<BaseResult<AddCustomer>> observable = apiService.addCustomer(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void uploadSignedFile(ApiRequest apiRequest){
        Observable<BaseResult<SignedFile>> observable = apiService.uploadSignedFile(apiRequest.getUrl(),buildHeaders(apiRequest),(RequestBody) buildBody(apiRequest));
        subscribe(observable,apiRequest);
    }

    public void compareFace(ApiRequest apiRequest) {
        Observable<BaseResult<CompareFace>> observable = apiService.compareFace(apiRequest.getUrl(), buildHeaders(apiRequest), (RequestBody) buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

    public void getIntoPieceList(ApiRequest apiRequest){
        // Same shape as getFFSignList: the request method must be GET so that buildBody yields the
        // query map.
        Observable<BaseResult<IntoPieceListResponse>> observable = apiService.getIntoPieceList(apiRequest.getUrl(), buildHeaders(apiRequest),(Map<String, String>)buildBody(apiRequest));
        subscribe(observable, apiRequest);
    }

}
