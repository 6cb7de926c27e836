/*
 * Exposes one Capacitor method that maps a kind string from JS to an Android haptic constant and
 * plays it on the bridge WebView on the UI thread. constantFor uses CONFIRM or REJECT on API 30
 * and above, with fallbacks on older devices. "alert" plays a long press at once and a success cue
 * 220 ms later. The call resolves on every path, including when no activity or WebView exists or
 * the haptic throws.
 */
package id.welnorex.balance;

import android.app.Activity;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

// Haptics plugin that performs View-based haptic feedback
// (performHapticFeedback with a HapticFeedbackConstants.* constant) on the
// bridge's WebView rather than using the Vibrator service directly.
@CapacitorPlugin(name = "LoopHaptics")
public class LoopHapticsPlugin extends Plugin {

    // CONFIRM/REJECT need API 30; older devices fall back to the original constants.
    private int constantFor(String kind) {
        // Null and unrecognized kinds both end at the tap default.
        if (kind == null) kind = "tap";
        switch (kind) {
            case "success":
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.VIRTUAL_KEY;
            case "error":
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? HapticFeedbackConstants.REJECT : HapticFeedbackConstants.LONG_PRESS;
            case "alert":
                // Fire a stronger tap now, and a confirm tick shortly after,
                // approximating a two-part cue.
                return HapticFeedbackConstants.LONG_PRESS;
            case "select":
                return HapticFeedbackConstants.CLOCK_TICK;
            case "long":
                return HapticFeedbackConstants.LONG_PRESS;
            case "tap":
            default:
                return HapticFeedbackConstants.KEYBOARD_TAP;
        }
    }

    @PluginMethod
    public void feedback(PluginCall call) {
        final String kind = call.getString("kind", "tap");
        Activity activity = getActivity();
        // With no activity there is no UI thread to post to, so the call resolves at once without
        // a haptic.
        if (activity == null) { call.resolve(); return; }

        activity.runOnUiThread(() -> {
            try {
                // Use the bridge's actual WebView.
                View webView = null;
                if (getBridge() != null) webView = getBridge().getWebView();
                if (webView != null) {
                    // Haptic feedback only fires when enabled on the view, so force it on.
                    webView.setHapticFeedbackEnabled(true);
                    // Flags 0 leaves the system-wide haptic setting in force.
                    webView.performHapticFeedback(constantFor(kind), 0);
                    if ("alert".equals(kind)) {
                        final View wv = webView;
                        // The second pulse also depends on API level through
                        // constantFor("success"); it fires after the call has already resolved.
                        webView.postDelayed(() -> {
                            try { wv.performHapticFeedback(constantFor("success"), 0); } catch (Exception ignored) {}
                        }, 220);
                    }
                }
            } catch (Exception ignored) {
                // A failed haptic never surfaces as a JS-side error.
            }
            // Resolving inside the runnable makes JS wait until the first pulse has been
            // attempted.
            call.resolve();
        });
    }
}
