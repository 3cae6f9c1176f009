// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which is not served by Maven Central.
// There is no NIM server here: a login succeeds for any non-empty account and token, and every
// answer arrives later on the main thread, as the SDK's do.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NIMClient {
    /** Answer code of a login with a missing account or token. */
    private static final int CODE_BAD_ACCOUNT = 302;

    private static volatile StatusCode status = StatusCode.UNLOGIN;
    private static final Set<Observer<StatusCode>> statusObservers = new CopyOnWriteArraySet<Observer<StatusCode>>();

    private static final AuthService authService = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final LoginFuture future = new LoginFuture();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                        future.fail(CODE_BAD_ACCOUNT);
                    } else {
                        future.succeed(info);
                        setStatus(StatusCode.LOGINED);
                    }
                }
            });
            return future;
        }

        @Override
        public void logout() {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    setStatus(StatusCode.UNLOGIN);
                }
            });
        }
    };

    private static final AuthServiceObserver authServiceObserver = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (observer == null) {
                return;
            }
            if (register) {
                statusObservers.add(observer);
            } else {
                statusObservers.remove(observer);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Only the two auth services exist in this stub, and any other class throws
        // IllegalArgumentException; the NIM SDK's getService also serves its other services, such
        // as MsgService.
        if (clazz == AuthService.class) {
            return (T) authService;
        }
        if (clazz == AuthServiceObserver.class) {
            return (T) authServiceObserver;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return status;
    }

    /**
     * Observers still registered when the change is handed out hear of it.
     */
    private static void setStatus(StatusCode newStatus) {
        if (status != newStatus) {
            status = newStatus;
            for (Observer<StatusCode> observer : statusObservers) {
                observer.onEvent(newStatus);
            }
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Holds the answer until a callback is set, and hands it out once.
     */
    private static class LoginFuture implements AbortableFuture<LoginInfo> {
        private RequestCallback<LoginInfo> callback;
        private LoginInfo result;
        private Integer failure;

        @Override
        public void setCallback(RequestCallback<LoginInfo> callback) {
            this.callback = callback;
            answer();
        }

        void succeed(LoginInfo info) {
            result = info;
            answer();
        }

        void fail(int code) {
            failure = code;
            answer();
        }

        private void answer() {
            RequestCallback<LoginInfo> target = callback;
            if (target == null || (result == null && failure == null)) {
                return;
            }
            callback = null;
            if (result != null) {
                target.onSuccess(result);
            } else {
                target.onFailed(failure);
            }
        }
    }
}
