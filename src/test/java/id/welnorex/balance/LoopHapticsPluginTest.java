/*
 * Drives the LoopHaptics plugin along the same JSON message path the web layer uses: it posts to
 * the bridge's androidBridge interface and checks the resolve callback the bridge evaluates in the
 * WebView. Played haptics are captured by swapping the vibrator manager's service for a recording
 * proxy, since Robolectric's own service drops them. The tests cover the mapping from kind to
 * feedback constant, the fallback tap, a call with no activity, and the delayed second pulse of an
 * alert.
 */
package id.welnorex.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IVibratorManagerService;
import android.os.SystemVibrator;
import android.os.SystemVibratorManager;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.webkit.WebView;

import com.getcapacitor.Bridge;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoopHapticsPluginTest {
    /**
     * Each test gets a fully created MainActivity, so its WebView already carries a Bridge with
     * the plugin registered in onCreate.
     */
    private final WebView webView = MainActivityTest.webViewOf(Robolectric.setupActivity(MainActivity.class));

    /** Robolectric's vibrator service drops haptics; this wraps it to record each one that reaches it. */
    private static List<Integer> recordHaptics(WebView view) throws Exception {
        List<Integer> played = new ArrayList<>();
        // Reflection reaches private fields of the platform vibrator classes, so this helper
        // depends on those field names in the Android SDK that Robolectric runs.
        Field managerField = SystemVibrator.class.getDeclaredField("mVibratorManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(view.getContext().getSystemService(Vibrator.class));
        Field field = SystemVibratorManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        Object service = field.get(manager);
        // The proxy replaces the manager's service; the original was read first so that calls can
        // still reach it.
        field.set(manager, Proxy.newProxyInstance(IVibratorManagerService.class.getClassLoader(),
                new Class<?>[] {IVibratorManagerService.class}, (proxy, method, args) -> {
                    // The fourth argument of performHapticFeedback is recorded as the feedback
                    // constant. Every call is then forwarded to the original service, or returns
                    // null if there was none.
                    if (method.getName().equals("performHapticFeedback")) played.add((Integer) args[3]);
                    return service == null ? null : method.invoke(service, args);
                }));
        return played;
    }

    /** Calls LoopHaptics.feedback as the web layer does, and checks that the call came back resolved. */
    private static void feedback(WebView view, String options) throws Exception {
        ((Bridge) shadowOf(view).getJavascriptInterface("androidBridge")).postMessage("{\"callbackId\":\"7\","
                + "\"pluginId\":\"LoopHaptics\",\"methodName\":\"feedback\",\"options\":" + options + "}");
        // The bridge answers by evaluating window.Capacitor.fromNative with the callback id and
        // success true, so finding that text proves resolve ran for this call.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"callbackId\":\"7\",\"success\":true"));
    }

    @Test
    public void webCallPlaysTheHapticAndResolves() throws Exception {
        List<Integer> played = recordHaptics(webView);
        feedback(webView, "{\"kind\":\"success\"}");
        // A success kind plays CONFIRM exactly once.
        assertEquals(List.of(HapticFeedbackConstants.CONFIRM), played);
    }

    @Test
    public void nullOrUnknownKindPlaysATap() throws Exception {
        List<Integer> played = recordHaptics(webView);
        // An unknown string and a JSON null both end in KEYBOARD_TAP. getString returns the
        // default for null, because the JSON null value is not a String.
        feedback(webView, "{\"kind\":\"zzz\"}");
        feedback(webView, "{\"kind\":null}");
        assertEquals(List.of(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.KEYBOARD_TAP), played);
    }

    @Test
    public void withoutActivityTheCallStillResolves() throws Exception {
        WebView bare = new WebView(RuntimeEnvironment.getApplication());
        // With a null activity, the plugin's getActivity returns null, yet feedback must still
        // resolve without throwing.
        new Bridge(null, bare, List.of(LoopHapticsPlugin.class));
        feedback(bare, "{\"kind\":\"long\"}");
    }

    @Test
    public void alertPlaysASecondPulseAfter220ms() throws Exception {
        List<Integer> played = recordHaptics(webView);
        feedback(webView, "{\"kind\":\"alert\"}");
        // Advancing the main looper 219 ms shows only the first LONG_PRESS; one more millisecond
        // reaches 220 ms and the posted CONFIRM plays.
        ShadowLooper.idleMainLooper(219, TimeUnit.MILLISECONDS);
        assertEquals(List.of(HapticFeedbackConstants.LONG_PRESS), played);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.CONFIRM), played);
    }
}
