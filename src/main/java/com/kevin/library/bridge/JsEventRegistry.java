/*
 * Process-wide lookup of native handlers by name, built as a lazily created singleton over one
 * static map.
 */
package com.kevin.library.bridge;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class JsEventRegistry {
    private static final HashMap<String, BaseJsEvent> handlers = new HashMap<>();

    private JsEventRegistry() {
    }

    public static JsEventRegistry getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final JsEventRegistry instance = new JsEventRegistry();
    }


    /**
     * Replaces any handler already stored under the same name, and returns the registry so
     * registrations can be chained.
     */
    public JsEventRegistry register(@NonNull String name, @NonNull BaseJsEvent event) {
        handlers.put(name, event);
        return this;
    }

    public BaseJsEvent get(@NonNull String name) {
        BaseJsEvent event = handlers.get(name);
        if (event == null) {
            // Unknown names get a new, unregistered UndefinedEvent, so callers never receive null.
            return new UndefinedEvent();
        }
        return event;
    }

    /**
     * Calls reset() on every stored handler; the handlers stay registered.
     */
    public void resetAll() {
        for (Map.Entry<String, BaseJsEvent> entry : handlers.entrySet()) {
            entry.getValue().reset();
        }
    }
}
