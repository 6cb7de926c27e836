/*
 * Stand-in for Capacitor's Bridge (the real runtime needs AndroidX AARs that no registry here
 * serves). The web layer posts a JSON message {callbackId, pluginId, methodName, options} to the
 * "androidBridge" JavaScript interface; the call runs on the poster's thread, and its end goes back
 * to the page through window.Capacitor.fromNative.
 */
package com.getcapacitor;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bridge {
    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new HashMap<>();

    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) throws ReflectiveOperationException {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            plugin.bridge = this;
            plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    @JavascriptInterface
    public void postMessage(String message) throws Exception {
        JSONObject m = new JSONObject(message);
        Plugin plugin = plugins.get(m.getString("pluginId"));
        java.lang.reflect.Method method = plugin.getClass().getMethod(m.getString("methodName"), PluginCall.class);
        if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(method.getName());
        JSONObject options = m.optJSONObject("options");
        method.invoke(plugin, new PluginCall(this, m.getString("callbackId"), options == null ? new JSONObject() : options));
    }

    void sendResponse(String callbackId) {
        webView.evaluateJavascript("window.Capacitor.fromNative({\"callbackId\":" + JSONObject.quote(callbackId) + ",\"success\":true})", null);
    }
}
