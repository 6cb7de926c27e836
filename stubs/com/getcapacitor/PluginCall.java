/* Stand-in for Capacitor's PluginCall (the real runtime needs AndroidX AARs that no registry here serves). */
package com.getcapacitor;

import org.json.JSONObject;

/** One call from the web layer: its options, and the way back to the caller. */
public class PluginCall {
    private final Bridge bridge;
    private final String callbackId;
    private final JSONObject data;

    PluginCall(Bridge bridge, String callbackId, JSONObject data) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.data = data;
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void resolve() {
        bridge.sendResponse(callbackId);
    }
}
