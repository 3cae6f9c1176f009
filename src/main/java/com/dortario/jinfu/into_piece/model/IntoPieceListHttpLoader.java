/*
 * Fetches one page of the into-piece list from /app/loans and passes the parsed
 * IntoPieceListResponse, or the error, to the caller's ResponseCallback. The request is a GET that
 * shows a loading indicator. Results reach the callback only through the success and error
 * wrappers built here.
 */
package com.dortario.jinfu.into_piece.model;

import android.content.Context;

import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.ErrorCallback;
import com.kevin.library.http.retrofit.SuccessCallback;
import com.dortario.jinfu.common.bean.response.IntoPieceListResponse;
import com.dortario.jinfu.common.http.ApiClient;
import com.dortario.jinfu.common.http.ResponseCallback;

import java.util.WeakHashMap;

public class IntoPieceListHttpLoader implements IntoPieceListLoader {
    private Context context;

    public IntoPieceListHttpLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(int page, String keyword, final ResponseCallback callback) {
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("page", String.valueOf(page));
        // A null or empty keyword sends only the page. Otherwise the same text goes under the
        // phone, credentials number and name keys, so keyword "Li" gives four parameters.
        if (keyword != null && !keyword.equals("")) {
            param.put("borrowMobilePhone", keyword);
            param.put("borrowCredentialsNo", keyword);
            param.put("borrowName", keyword);
        }
        ApiRequest request = new ApiRequest.Builder(context).setShowLoading(true)
                .setUrl("/app/loans")
                .setMethod("GET")
                .setParams(param)
                .setResultType(IntoPieceListResponse.class).setSuccessCallback(new SuccessCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null callback is allowed, and results are then dropped.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(Object error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }).build();
        ApiClient.getInstance().getIntoPieceList(request);
    }
}
