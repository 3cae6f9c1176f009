/*
 * Stores the application context in a static field when the process starts and exposes build flags
 * read from resources: debug_build as a boolean and build_env as a string compared with fixed
 * names. onCreate must run before any static getter, because each getter reads appContext and
 * throws a NullPointerException while it is null.
 */
package com.dortario.jinfu.app;

import android.app.Application;
import android.content.Context;

import com.kevin.library.util.AppConfig;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.AppStorage;

/**
 * Holds the application context and the build flags. The flags come from the resources
 * debug_build and build_env (production, training, staging, uat or test).
 */
public class PCApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: PrefHelper, AppStorage and the flags below all read it.
        appContext = getApplicationContext();
        AppConfig.setDebug(isDebugBuild());
        AppStorage.createDirs();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isDebugBuild() {
        return appContext.getResources().getBoolean(R.bool.debug_build);
    }

    public static boolean isUat() {
        return "uat".equals(getBuildEnv());
    }

    public static boolean isProduction() {
        return "production".equals(getBuildEnv());
    }

    public static boolean isTraining() {
        return "training".equals(getBuildEnv());
    }

    public static boolean isStaging() {
        return "staging".equals(getBuildEnv());
    }

    /**
     * Every is* check reads this resource again, so a build_env outside the fixed names makes all
     * of them return false.
     */
    private static String getBuildEnv() {
        return appContext.getString(R.string.build_env);
    }
}
