/*
 * Fallback handler for unknown names: it logs the data it received as a warning and returns null.
 */
package com.kevin.library.bridge;

import com.kevin.library.util.Logger;

public class UndefinedEvent extends BaseJsEvent {
    @Override
    public String invoke(String data) {
        Logger.warn("UndefineEvent" + data);
        return null;
    }

    @Override
    public String getName() {
        return "UndefineEvent";
    }
}
