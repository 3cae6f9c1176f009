/*
 * Callback ClickCounter invokes each time the required consecutive-lift count is reached.
 */
package com.kevin.library.util.click;

public interface RepeatListener{
    void onRepeat();
}
