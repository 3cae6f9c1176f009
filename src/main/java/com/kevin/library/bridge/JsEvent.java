/*
 * Contract for a named native handler that maps a page string to a result string.
 */
package com.kevin.library.bridge;

public interface JsEvent {

    String invoke(String data);

    String getName();

    void reset();
}
