/*
 * Opens the phone dialer with a number prefilled from a tel: URI.
 */
package com.kevin.library.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号
 */
public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Activity activity, String phone) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
