/*
 * Checks, under Robolectric, what the balance widget shows for a given snapshot. Each test writes
 * a JSON snapshot into the SharedPreferences file and key the widget reads, places a widget
 * through the shadow AppWidgetManager, and then inspects the view inflated from the RemoteViews
 * the provider set. The helpers saveSnapshot and text are static so MainActivityTest can reuse
 * them to check the refresh on pause. The cases cover locale texts, Rupiah grouping, the sign and
 * colour of the surplus, status labels, masking, and placeholders for a stale month or a missing
 * or unparseable snapshot.
 */
package id.welnorex.balance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Current month as four-digit year, dash, two-digit month, the form of the snapshot's month
     * field. Snapshots that embed it count as fresh, while the fixed past month used below counts
     * as stale.
     */
    private final String month = String.format(Locale.US, "%tY-%<tm", Calendar.getInstance());

    static void saveSnapshot(Context context, String json) {
        // commit returns only after the write is done, so the value is stored before the caller
        // goes on to place or refresh a widget.
        context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE).edit()
                .putString("loopbalance_widget_snapshot", json).commit();
    }

    private View place(String snapshot) {
        // A null snapshot writes nothing, and Robolectric resets stored preferences between tests,
        // so the widget finds no snapshot at all.
        if (snapshot != null) saveSnapshot(app, snapshot);
        AppWidgetManager mgr = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update for a new widget id with this layout, and
        // getViewFor returns the view built from the RemoteViews it applied.
        int id = shadowOf(mgr).createWidget(BalanceWidgetProvider.class, R.layout.widget_balance);
        return shadowOf(mgr).getViewFor(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int color(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void placedWidgetShowsTheSnapshot() {
        // With locale en, the total 1250000 comes out as Rp1,250,000 with comma grouping, and a
        // positive surplus gets the Surplus tag and a plus sign.
        View v = place("{\"locale\":\"en\",\"status\":\"sehat\",\"month\":\"" + month
                + "\",\"total\":1250000,\"surplus\":150000}");
        assertEquals("Total balance", text(v, R.id.widgetTotalLabel));
        assertEquals("Rp1,250,000", text(v, R.id.widgetTotal));
        assertEquals("This month", text(v, R.id.widgetSurplusLabel));
        assertEquals("Surplus +Rp150,000", text(v, R.id.widgetSurplus));
        assertEquals("Healthy", text(v, R.id.widgetStatus));
        assertEquals(Color.parseColor("#4ADE80"), color(v, R.id.widgetStatus));
        // The month line is the current month spelled out in US English, computed at run time just
        // like the snapshot month.
        assertEquals(new java.text.SimpleDateFormat("MMMM yyyy", Locale.US).format(new java.util.Date()),
                text(v, R.id.widgetMonth));
    }

    @Test
    public void tappingTheWidgetOpensTheApp() {
        // The click must start MainActivity even when no snapshot was ever saved.
        place(null).findViewById(R.id.widgetRoot).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking the flags with the two expected ones checks only that both are set, whatever
        // other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Test
    public void staleOrMissingMonthDropsSurplusAndStatusButKeepsTotal() {
        // Runs once with a long-past month and once with no month field. In both cases the total
        // still shows, while surplus and status fall back to a dash in the placeholder grey.
        for (String monthField : new String[] {"\"month\":\"2000-01\",", ""}) {
            View v = place("{\"locale\":\"en\",\"status\":\"sehat\"," + monthField + "\"total\":5000,\"surplus\":100}");
            assertEquals("Rp5,000", text(v, R.id.widgetTotal));
            assertEquals("—", text(v, R.id.widgetSurplus));
            assertEquals(Color.parseColor("#98A4B8"), color(v, R.id.widgetSurplus));
            assertEquals("—", text(v, R.id.widgetStatus));
        }
    }

    @Test
    public void hideValuesMasksEvenAMissingTotal() {
        // There is no total key at all, yet hideValues masks both amounts with dots and shows the
        // surplus in the light text colour rather than a sign colour.
        View v = place("{\"hideValues\":true,\"month\":\"" + month + "\",\"surplus\":100}");
        assertEquals("Rp••••••", text(v, R.id.widgetTotal));
        assertEquals("Rp••••••", text(v, R.id.widgetSurplus));
        assertEquals(Color.parseColor("#F2F5FA"), color(v, R.id.widgetSurplus));
    }

    @Test
    public void surplusSignTagAndColourInIndonesianForOtherLocales() {
        // French is not a handled language here, so the texts fall back to Indonesian, with dot
        // grouping. A negative surplus gets the Defisit tag and a minus sign character rather than
        // a hyphen; zero gets Surplus with no sign; a positive value gets a plus.
        String[][] cases = {
            {"-2500", "Defisit −Rp2.500", "#F87171"},
            {"0", "Surplus Rp0", "#4ADE80"},
            {"1234567", "Surplus +Rp1.234.567", "#4ADE80"},
        };
        for (String[] c : cases) {
            View v = place("{\"locale\":\"fr\",\"month\":\"" + month + "\",\"surplus\":" + c[0] + "}");
            assertEquals("Bulan ini", text(v, R.id.widgetSurplusLabel));
            assertEquals(c[1], text(v, R.id.widgetSurplus));
            assertEquals(Color.parseColor(c[2]), color(v, R.id.widgetSurplus));
        }
    }

    @Test
    public void eachStatusHasItsTextAndColour() {
        // Status keys are Indonesian words, and with no locale given the labels come out in
        // Indonesian. An unknown key shows a dash in the placeholder grey.
        String[][] cases = {
            {"sehat", "Sehat", "#4ADE80"},
            {"waspada", "Waspada", "#FBBF24"},
            {"kritis", "Kritis", "#F87171"},
            {"other", "—", "#98A4B8"},
        };
        for (String[] c : cases) {
            View v = place("{\"status\":\"" + c[0] + "\",\"month\":\"" + month + "\"}");
            assertEquals(c[1], text(v, R.id.widgetStatus));
            assertEquals(Color.parseColor(c[2]), color(v, R.id.widgetStatus));
        }
    }

    @Test
    public void missingOrBrokenSnapshotShowsPlaceholders() {
        // A malformed JSON string is handled like no snapshot: the labels default to Indonesian
        // and every value is a dash.
        for (String snapshot : new String[] {null, "{broken"}) {
            View v = place(snapshot);
            assertEquals("Total saldo", text(v, R.id.widgetTotalLabel));
            assertEquals("—", text(v, R.id.widgetTotal));
            assertEquals("—", text(v, R.id.widgetSurplus));
            assertEquals("—", text(v, R.id.widgetStatus));
        }
    }
}
