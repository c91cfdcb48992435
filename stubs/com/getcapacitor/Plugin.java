// Stand-in for Capacitor's Plugin base class: what a plugin reaches through its bridge.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Plugin {

    protected Bridge bridge;

    void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public void load() {}

    public Context getContext() {
        return bridge.getActivity();
    }

    public Activity getActivity() {
        return bridge.getActivity();
    }

    /** Starts the intent; its result goes to this plugin's @ActivityCallback method of that name. */
    protected void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        bridge.startActivityForResult(this, call, intent, callbackName);
    }
}
