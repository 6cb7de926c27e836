/*
 * Checks MainActivity's lifecycle wiring: onCreate must host a WebView holding the bridge, and
 * pausing must push the saved snapshot to placed widgets. webViewOf is shared with
 * LoopHapticsPluginTest.
 */
package id.welnorex.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.getcapacitor.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static WebView webViewOf(MainActivity activity) {
        // The WebView is the only child of the content frame, because BridgeActivity sets it as
        // the content view.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startCreatesTheBridgeWithItsWebView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Bridge bridge = (Bridge) shadowOf(webViewOf(activity)).getJavascriptInterface("androidBridge");
        assertNotNull(bridge);
        assertEquals(webViewOf(activity), bridge.getWebView());
    }

    @Test
    public void pausingTheAppRefreshesPlacedWidgets() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppWidgetManager mgr = AppWidgetManager.getInstance(activity);
        // The widget is placed before the snapshot is saved, so its first render has no total.
        // Only the refresh on pause can make it show Rp42.
        int id = shadowOf(mgr).createWidget(BalanceWidgetProvider.class, R.layout.widget_balance);
        BalanceWidgetProviderTest.saveSnapshot(activity, "{\"locale\":\"en\",\"total\":42}");
        controller.pause();
        assertEquals("Rp42", BalanceWidgetProviderTest.text(shadowOf(mgr).getViewFor(id), R.id.widgetTotal));
    }
}
