/*
 * Enumerates the kinds of actions a page can ask the native side to perform.
 */
package com.kevin.library.bridge;

public enum JsEventType {
    GOURL,
    LOG,
    GOBACK,
    NAVIGATIONBARHIDE,
    BARRIGHTBUTTONSHOW,
    COMPONENT,
    OCR,
    ADD_RIGHT_BUTTON,
    GOBACK_HOME, SHOW_ACTIVITY, HIDE_ACTIVITY, DEL_TOP_BAR_BUTTON, ADD_TOP_BAR_BUTTON, CALL_FUNCTION, PHOTOBROWSER, GOPAGE
}
