// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud;

public interface InitListener {
    /**
     * The engine is ready (code 0), called on the main thread.
     */
    void onInit(int code);
}
