// Stand-in for Capacitor's BridgeActivity, a plain android.app.Activity here: keeps the registered
// plugin classes, builds the Bridge in onCreate and hands activity results to it.
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends Activity {

    protected Bridge bridge;
    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new Bridge(this, pluginClasses);
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }
}
