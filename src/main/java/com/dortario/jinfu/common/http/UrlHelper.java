/*
 * Builds addresses for web pages on a fixed static host and app-scheme links whose query part is
 * encrypted with AesCipher, and turns such encrypted text back into a web address. Entry-detail
 * addresses carry the tenant id of the current UserSession, or an empty userid when there is no
 * session.
 */
package com.dortario.jinfu.common.http;

import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.crypto.AesCipher;

public class UrlHelper {
    public static String getStaticUrl(String url) {
        return "http://static.example/adminapp/v1.2" + url;
    }

    /**
     * 签署合同
     */
    public static String getContractUrl() {
        return "http://static.example/adminapp/v1.2/appindex.html#/agreement/contract";
    }

    /**
     * 报表
     */
    public static String getEchartUrl() {
        return "http://static.example/adminapp/v1.2/appindex.html#/report/echart";
    }

    public static String getAdminUrl(String url) {
        return "http://static.example/adminapp/v1.2" + url;
    }

    public static String getEntryDetailsUrl(String id) {
        if (UserSession.getInstance() != null) {
            return "http://static.example/adminapp/v1.2/appindex.html#/entryDetails?id=" + id + "&userid=" + UserSession.getInstance().getTenantId();
        } else {
            return "http://static.example/adminapp/v1.2/appindex.html#/entryDetails?id=" + id + "&userid=";
        }
    }

    /**
     * The text must decrypt to the form getAppLinkUrl encrypts. After decryption, the first 15
     * characters (loan/detail?id=) are dropped, the rest is split on "&", and 7 characters
     * (userid=) are cut from the second part. For example, loan/detail?id=42&userid=7 gives id 42
     * and userid 7. Any exception, such as a failed decryption or a missing "&", is printed and
     * null is returned. Null is also returned when the text does not contain both id and userid.
     */
    public static String parseEntryDetailsUrl(String url) {
        String result = null;
        try {
            String decryptUrl = AesCipher.decrypt(url);
            if (decryptUrl.contains("id") && decryptUrl.contains("userid")) {
                decryptUrl = decryptUrl.substring(15, decryptUrl.length());
                String[] urlArray = decryptUrl.split("&");
                result = "http://static.example/adminapp/v1.2/appindex.html#/entryDetails?id=" + urlArray[0] + "&userid="
                        + urlArray[1].substring(7, urlArray[1].length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getAppLinkUrl(String id) {
        if (UserSession.getInstance() != null) {
            return "pingchang://" + AesCipher.encrypt("loan/detail?id=" + id + "&userid=" + UserSession.getInstance().getTenantId());
        } else {
            return "pingchang://" + AesCipher.encrypt("loan/detail?id=" + id + "&userid=");
        }
    }

    public static String getResourcesUrl() {
        // on the API server (string server_url, which ends with "/")
        return PCApplication.getAppContext().getString(R.string.server_url) + "app/resources";
    }

}
