/*
 * Callback that receives one result string from the card-detection screen.
 */
package com.minovel.sidcarddetect;

public interface ResultCallback {

    void onResult(String result);
}
