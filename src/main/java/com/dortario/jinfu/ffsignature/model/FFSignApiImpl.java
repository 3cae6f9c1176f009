/*
 * Builds one ApiRequest per call with a path, HTTP method, parameters and the bean type the
 * response is parsed into, then hands it to the matching method on the ApiClient singleton. Only
 * the permissions request carries its own success callback. That callback stores each permission
 * flag in preferences and then passes the raw list to the HomeView, if one was given. Other
 * responses are handled wherever ApiClient delivers them. The class keeps no state beyond the
 * context and the optional view.
 */
package com.dortario.jinfu.ffsignature.model;

import android.content.Context;

import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.SuccessCallback;
import com.dortario.jinfu.common.bean.AddCustomer;
import com.dortario.jinfu.common.bean.FFSignFinish;
import com.dortario.jinfu.common.bean.FFSignQuantity;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.bean.SignedFile;
import com.dortario.jinfu.common.bean.UserPermission;
import com.dortario.jinfu.common.bean.response.FFSignListResponse;
import com.dortario.jinfu.common.bean.response.PermissionResponse;
import com.dortario.jinfu.common.http.ApiClient;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.PermissionChecker;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.main.view.contract.HomeView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class FFSignApiImpl implements FFSignApi {
    /**
     * Passed to every ApiRequest.Builder.
     */
    private Context context;
    /**
     * Stays null with the one-argument constructor, and then dispatchPermissions does nothing.
     */
    private HomeView view;

    public FFSignApiImpl(Context context) {
        this.context = context;
    }

    public FFSignApiImpl(Context context, HomeView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void fetchRemoteVideoAccount() {
        // Without current sign data (an upload from video management) the id is sent empty, as
        // at login.
        SignHelperData data = VideoCallManager.getInstance().getSignData();

        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("id", data != null ? data.getId() : "");
        ApiRequest request = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setMethod("GET")
                .setParams(params)
                .setUrl("/app/video/account")
                .setResultType(RemoteVideoAccount.class)
                .build();
        ApiClient.getInstance().getRemoteVideoAccount(request);
    }

    @Override
    public void markInterviewFinished(String id) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The id is sent as given; a null id is put into the map as a null value.
        params.put("id", id);

        ApiRequest request = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setMethod("POST")
                .setUrl("/app/interview/status")
                .setResultType(FFSignFinish.class)
                .setParams(params)
                .build();

        ApiClient.getInstance().finishFFSign(request);
    }

    @Override
    public void fetchInterviewList(int page, int limit) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The user id comes from the current session, and status is a fixed filter. page and limit
        // are sent as decimal strings, e.g. page 2 and limit 10 give "2" and "10", under the keys
        // page and limite.
        params.put("applyUserId", String.valueOf(UserSession.getInstance().getUserId()));
        params.put("status", "INTERVIEW");
        params.put("page", String.valueOf(page));
        params.put("limite", String.valueOf(limit));

        ApiRequest request = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/interview/list")
                .setMethod("GET")
                .setResultType(FFSignListResponse.class)
                .setParams(params)
                .build();

        ApiClient.getInstance().getFFSignList(request);
    }

    @Override
    public void fetchInterviewCount() {
        // No parameters are sent, and setShowLoading is not called, unlike the list request.
        ApiRequest request = new ApiRequest.Builder(context)
                .setUrl("/app/interview/list/count")
                .setMethod("GET")
                .setResultType(FFSignQuantity.class)
                .build();

        ApiClient.getInstance().getFFSignQuantity(request);
    }

    @Override
    public void fetchPermissions() {
        // setShowLoading is not called here either.
        ApiRequest request = new ApiRequest.Builder(context)
                .setUrl("/app/permissions")
                .setMethod("GET")
                .setResultType(PermissionResponse.class)
                .setSuccessCallback(new SuccessCallback<PermissionResponse>() {
                    @Override
                    public void onSuccess(PermissionResponse response) {
                        // Every flag is overwritten on each success, false included, and all are
                        // written before the view update so prefs match what showPermissions
                        // receives.
                        boolean hasPermission = PermissionChecker.hasReportPermission(response.getLeaf());
                        PrefHelper.putBoolean(Keys.PrefKeys.permissionReport, hasPermission);

                        hasPermission = PermissionChecker.hasContractPermission(response.getLeaf());
                        PrefHelper.putBoolean(Keys.PrefKeys.permissionContract, hasPermission);

                        hasPermission = PermissionChecker.hasInterviewPermission(response.getLeaf());
                        PrefHelper.putBoolean(Keys.PrefKeys.permissionFfsign, hasPermission);

                        hasPermission = PermissionChecker.hasAddInterviewPermission(response.getLeaf());
                        PrefHelper.putBoolean(Keys.PrefKeys.permissionAddInterview, hasPermission);

                        hasPermission = PermissionChecker.hasCreditCardInterviewPermission(response.getLeaf());
                        PrefHelper.putBoolean(Keys.PrefKeys.permissionAddCreditCardInterview, hasPermission);

                        // The view receives the full leaf list, not the five flags derived from
                        // it.
                        dispatchPermissions(response.getLeaf());
                    }
                })
                .build();

        ApiClient.getInstance().getPermissions(request);
    }

    @Override
    public void createInterview(String userName, String icId, String phone, String amount, String remarks, String type) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userName", userName);
        params.put("icType", "身份证");
        params.put("icNo", icId);
        params.put("mobile", phone);
        params.put("amount", amount);
        params.put("remarks", remarks);
        params.put("type", type);

        ApiRequest request = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/interview")
                .setMethod("POST")
                .setResultType(AddCustomer.class)
                .setParams(params)
                .build();

        ApiClient.getInstance().addCustomer(request);
    }

    @Override
    public void fetchContractPdf(String interviewId) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The response is parsed as SignedFile and handed to ApiClient.uploadSignedFile.
        params.put("interviewId", interviewId);

        ApiRequest request = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/contracts/pdf")
                .setMethod("POST")
                .setResultType(SignedFile.class)
                .setParams(params)
                .build();

        ApiClient.getInstance().uploadSignedFile(request);
    }

    /**
     * Public, so it can also be called outside the permissions callback; it is a no-op without a
     * view.
     */
    public void dispatchPermissions(ArrayList<UserPermission> permissions) {
        if (view != null) {
            view.showPermissions(permissions);
        }
    }
}
