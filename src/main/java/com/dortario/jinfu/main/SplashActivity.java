/*
 * Shows the app version and, after one second, opens either the main screen or the login screen
 * depending on login state. A fresh launch clears the user session and calls routeAfterDelay. That
 * method subscribes a one-shot timer observed on the main thread and, when logged in, starts an
 * employee fetch for the saved user id. A launch that only brings an existing task to the front
 * finishes at once without routing.
 */
package com.dortario.jinfu.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.base.BaseActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the timer subscriber so that onNext and onDestroy can both unsubscribe it.
     */
    Subscriber subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @BindView(R.id.version_name)
    TextView versionName;
    AccountApi accountManager;

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        boolean broughtToFront =
                (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        // When the task already exists and this launch only brought it forward, finishing here
        // returns the user to the screen they were already on.
        if (broughtToFront) {
            finish();
        } else {
            versionName.setText(getString(R.string.version_name) + ":V" + AppUtils.getVersionName(this));
            // Runs on every fresh launch, before the login check in routeAfterDelay.
            UserSession.getInstance().clearUser();
            routeAfterDelay();
        }
    }

    public void routeAfterDelay() {
        subscription = new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The login state is read when the timer fires, not when routeAfterDelay starts.
                if (AppUtils.isLoggedIn()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                // The splash finishes after routing, so Back from the next screen does not return
                // here.
                finish();
                subscription.onCompleted();
                subscription.unsubscribe();
            }
        };
        // The employee fetch runs alongside the one-second timer. Routing does not wait for it, and
        // runs on the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(subscription);
        if (AppUtils.isLoggedIn()) {
            // If no user id is stored, the default -1 is sent as the string "-1".
            int employeeId  = PrefHelper.getInt(Keys.PrefKeys.userId, -1);
            accountManager = new AccountRemoteSource(this);
            accountManager.fetchEmployee(String.valueOf(employeeId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the one-second timer fires cancels it, so onNext never runs and no screen
        // is started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
