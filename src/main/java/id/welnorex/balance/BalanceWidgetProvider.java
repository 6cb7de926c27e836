/*
 * Draws a home-screen balance widget from a JSON snapshot kept in app preferences. Both onUpdate
 * and updateAll push the RemoteViews from buildViews to each placed widget id. buildViews parses
 * the snapshot with defaults and drops the surplus and status when the snapshot's month differs
 * from the current yyyy-MM. It then fills in labels, amounts, a colored status and a month caption
 * in English or Indonesian, and attaches a tap-to-open intent. Any read or parse failure keeps the
 * defaults, so the widget still shows placeholders.
 */
package id.welnorex.balance;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * LoopBalance Home Screen Widget — a read-only financial glance.
 *
 * The widget reads a small JSON snapshot from SharedPreferences
 * ("CapacitorStorage") under key "loopbalance_widget_snapshot" and renders
 * it — no internet, no JS bridge, no live connection back to the web layer.
 */
public class BalanceWidgetProvider extends AppWidgetProvider {
    private static final String PREFS = "CapacitorStorage";
    private static final String KEY = "loopbalance_widget_snapshot";
    private static final String MASKED = "Rp••••••";

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // buildViews ignores the id, so every instance shows identical content.
        for (int id : ids) mgr.updateAppWidget(id, buildViews(context));
    }

    /** Re-renders every placed instance of this widget. */
    public static void updateAll(Context context) {
        // Callable with any Context; all failures are swallowed, so a refresh never throws back
        // into its caller.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, BalanceWidgetProvider.class));
            for (int id : ids) mgr.updateAppWidget(id, buildViews(context));
        } catch (Exception ignore) {}
    }

    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_balance);

        String locale = "id";
        String status = "noData";
        String month = null;
        boolean hideValues = false;
        // Boxed so that null can mean "no value", which renders as a dash rather than Rp0.
        Long total = null, surplus = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String raw = prefs.getString(KEY, null);
            if (raw != null) {
                JSONObject s = new JSONObject(raw);
                locale = s.optString("locale", "id");
                status = s.optString("status", "noData");
                // A missing month stays null, which marks the snapshot stale below.
                month = s.optString("month", null);
                hideValues = s.optBoolean("hideValues", false);
                // isNull is checked first because optLong yields 0 for a missing or null key,
                // which would display as zero.
                if (!s.isNull("total")) total = s.optLong("total");
                if (!s.isNull("surplus")) surplus = s.optLong("surplus");
            }
        } catch (Exception ignore) {}

        // Any locale other than exactly "en" falls back to Indonesian text and id-ID digit
        // grouping.
        boolean en = "en".equals(locale);
        Locale loc = en ? Locale.US : new Locale("id", "ID");

        // Current month key — if the snapshot is from an earlier month,
        // treat it as stale rather than presenting last month's numbers as "now".
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March (2) becomes "03"; Locale.US keeps the digits
        // ASCII so the string can match the snapshot's month.
        String curMonth = String.format(Locale.US, "%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        boolean stale = (month == null || !month.equals(curMonth));
        // Only surplus and status are dropped; a stale total is still displayed.
        if (stale) { surplus = null; status = "noData"; }

        views.setTextViewText(R.id.widgetTotalLabel, en ? "Total balance" : "Total saldo");
        // hideValues wins over a missing total, so the mask shows even with no data.
        views.setTextViewText(R.id.widgetTotal, hideValues ? MASKED : (total == null ? "—" : formatRupiah(total, loc, false)));

        views.setTextViewText(R.id.widgetSurplusLabel, en ? "This month" : "Bulan ini");
        String surplusText, kondisiText;
        int surplusColor;
        if (hideValues) {
            surplusText = MASKED; surplusColor = Color.parseColor("#F2F5FA");
        } else if (surplus == null) {
            surplusText = "—"; surplusColor = Color.parseColor("#98A4B8");
        } else {
            // Zero counts as a surplus; the positive tag reads the same in both languages.
            String tag = surplus >= 0 ? (en ? "Surplus " : "Surplus ") : (en ? "Deficit " : "Defisit ");
            // Example: 150000 in the id locale gives "Surplus +Rp150.000", and -2500 gives
            // "Defisit −Rp2.500".
            surplusText = tag + formatRupiah(surplus, loc, true);
            surplusColor = surplus >= 0 ? Color.parseColor("#4ADE80") : Color.parseColor("#F87171");
        }
        views.setTextViewText(R.id.widgetSurplus, surplusText);
        views.setTextColor(R.id.widgetSurplus, surplusColor);

        // Color-coded Kondisi — healthy green, watch-out amber, critical red.
        int kondisiColor;
        // "noData", any unknown value, and a stale snapshot forced to noData all reach the dash
        // default.
        switch (status) {
            case "sehat": kondisiText = en ? "Healthy" : "Sehat"; kondisiColor = Color.parseColor("#4ADE80"); break;
            case "waspada": kondisiText = en ? "Watch out" : "Waspada"; kondisiColor = Color.parseColor("#FBBF24"); break;
            case "kritis": kondisiText = en ? "Critical" : "Kritis"; kondisiColor = Color.parseColor("#F87171"); break;
            default: kondisiText = "—"; kondisiColor = Color.parseColor("#98A4B8"); break;
        }

        views.setTextViewText(R.id.widgetStatus, kondisiText);
        views.setTextColor(R.id.widgetStatus, kondisiColor);

        String monthLabel;
        try {
            // The caption comes from the device clock, not from the snapshot's month.
            monthLabel = new SimpleDateFormat("MMMM yyyy", loc).format(now.getTime());
        } catch (Exception e) { monthLabel = ""; }
        views.setTextViewText(R.id.widgetMonth, monthLabel);

        // Tapping the widget opens the app.
        Intent launch = new Intent(context, MainActivity.class);
        // NEW_TASK is needed when starting from outside an activity; CLEAR_TOP reuses an existing
        // MainActivity instead of stacking a new one.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 plus FLAG_UPDATE_CURRENT make every instance share one PendingIntent;
        // Android 12 and later require an explicit mutability flag.
        PendingIntent pi = PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetRoot, pi);

        return views;
    }

    private static String formatRupiah(long amount, Locale loc, boolean signAware) {
        // Formats the absolute value, so the sign is added by hand below.
        String num = NumberFormat.getIntegerInstance(loc).format(Math.abs(amount));
        if (amount < 0) return "−Rp" + num; // U+2212 minus sign
        // Zero never gets a sign; totals pass signAware false, so a positive total shows no plus.
        return (signAware && amount > 0 ? "+" : "") + "Rp" + num;
    }
}
