// Stand-in for Capacitor's Bridge: makes a WebView the activity's content, creates and loads each
// registered plugin, and carries the page's calls to plugin methods and activity results back to
// the plugin's @ActivityCallback.
package com.getcapacitor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new HashMap<>();
    /** Per request code: the plugin, the call and the name of its callback. */
    private final Map<Integer, Object[]> pendingResults = new HashMap<>();
    private int nextRequestCode = 1;

    Bridge(Activity activity, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        webView = new WebView(activity);
        activity.setContentView(webView);
        for (Class<? extends Plugin> c : pluginClasses) {
            try {
                Plugin plugin = c.getDeclaredConstructor().newInstance();
                plugin.setBridge(this);
                plugins.put(c.getAnnotation(CapacitorPlugin.class).name(), plugin);
                plugin.load();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + c.getName(), e);
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The page's entry: calls the @PluginMethod methodName of the plugin registered as pluginId. */
    public void callPluginMethod(String pluginId, String methodName, PluginCall call) {
        // The method runs at once on the calling thread, unlike Capacitor's bridge, which posts it
        // to its own plugin thread.
        invoke(plugins.get(pluginId), methodName, PluginMethod.class, call);
    }

    void startActivityForResult(Plugin plugin, PluginCall call, Intent intent, String callbackName) {
        int requestCode = nextRequestCode++;
        pendingResults.put(requestCode, new Object[] {plugin, call, callbackName});
        // Launches with a request code of its own, where Capacitor goes through registered
        // ActivityResultLaunchers.
        activity.startActivityForResult(intent, requestCode);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] p = pendingResults.remove(requestCode);
        if (p != null) invoke((Plugin) p[0], (String) p[2], ActivityCallback.class, p[1], new ActivityResult(resultCode, data));
    }

    /** Calls the plugin's method of that name that carries the marker annotation, private ones too. */
    private static void invoke(Plugin plugin, String name, Class<? extends Annotation> marker, Object... args) {
        for (Method m : plugin.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(marker)) {
                try {
                    m.setAccessible(true);
                    m.invoke(plugin, args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }
}
