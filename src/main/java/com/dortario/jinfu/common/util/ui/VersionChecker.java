/*
 * Checks for an app update. checkUpdate sends a signed GET for the version resource on an OkHttp
 * background thread, parses the body into VersionWrapper and passes its Android entry to
 * notifyIfNewer. notifyIfNewer compares version codes and posts the toast to the main thread. The
 * only state is the Context, used for the package manager, string resources and the toast.
 */
package com.dortario.jinfu.common.util.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.VersionInfo;
import com.dortario.jinfu.common.bean.VersionWrapper;
import com.dortario.jinfu.common.http.HeaderHelper;
import com.dortario.jinfu.common.http.UrlHelper;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.PrefHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the server's version resource (plain JSON, no envelope) and tells the user, with a toast,
 * when it names a newer version than the installed one.
 */
public class VersionChecker {

    /**
     * Held for the checker's lifetime and read on the network thread after checkUpdate has
     * returned.
     */
    private Context context;

    public VersionChecker(Context context) {
        this.context = context;
    }

    /**
     * Runs in the background. Nothing is asked when the user turned update prompts off
     * (PrefKeys.cancelVersionUpdate true); a failed request or an unreadable answer is only logged.
     */
    public void checkUpdate() {
        // The opt-out defaults to false, so a user who never chose still gets checked.
        if (PrefHelper.getBoolean(Keys.PrefKeys.cancelVersionUpdate, false)) {
            return;
        }
        // Signed like every other request, over the resource's path.
        String url = UrlHelper.getResourcesUrl();
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, before any request is
        // made.
        Request request = new Request.Builder().url(url)
                .headers(Headers.of(HeaderHelper.buildHeaders(HttpUrl.get(url).encodedPath(), "GET"))).build();
        // A new client is made for each check. enqueue returns at once and calls back on an OkHttp
        // worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("version check failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status is dropped silently, with no log line.
                    if (response.isSuccessful()) {
                        // The body is read in full as a string. Gson returns null for an empty
                        // body, which the next check catches.
                        VersionWrapper wrapper = new Gson().fromJson(response.body().string(), VersionWrapper.class);
                        if (wrapper != null && wrapper.getAndroid() != null) {
                            notifyIfNewer(wrapper.getAndroid());
                        }
                    }
                } catch (JsonParseException e) {
                    Logger.log("version check failed: " + e.getMessage());
                } finally {
                    // Closing in finally frees the connection on every path, including a parse
                    // failure.
                    response.close();
                }
            }
        });
    }

    /**
     * Newer means a higher versionCode than the installed package's.
     */
    private void notifyIfNewer(VersionInfo info) {
        int installedCode;
        try {
            installedCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Example: with installed code 12, server code 13 shows the toast, while 12 or lower shows
        // nothing.
        if (info.getVersionCode() > installedCode) {
            final String message = context.getString(R.string.data_new_version, info.getVersionName(), info.getDownloadUrl());
            // onResponse runs off the main thread and a toast needs a thread with a Looper, so the
            // toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(context, message);
                }
            });
        }
    }
}
