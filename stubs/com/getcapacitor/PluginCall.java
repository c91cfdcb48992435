// Stand-in for Capacitor's PluginCall: the options of one call from the page, and where its
// result goes back.
package com.getcapacitor;

import java.util.function.Consumer;

public class PluginCall {

    private final JSObject data;
    private final Consumer<JSObject> reponse;

    public PluginCall(JSObject data, Consumer<JSObject> reponse) {
        this.data = data;
        this.reponse = reponse;
    }

    public String getString(String name, String defaultValue) {
        Object v = data.opt(name);
        return v instanceof String ? (String) v : defaultValue;
    }

    public Integer getInt(String name) {
        Object v = data.opt(name);
        return v instanceof Integer ? (Integer) v : null;
    }

    public void resolve(JSObject result) {
        reponse.accept(result);
    }
}
