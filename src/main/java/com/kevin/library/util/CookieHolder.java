/*
 * Serializable holder that carries a cookie map through a Bundle. The map is stored and returned
 * as given, and serializing works only when its values are serializable too.
 */
package com.kevin.library.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 在Bundle中传递cookie
 */
public class CookieHolder implements Serializable {
    private HashMap<String, Object> cookies;

    public HashMap<String, Object> getCookies() {
        return cookies;
    }

    public void setCookies(HashMap<String, Object> cookies) {
        this.cookies = cookies;
    }
}
