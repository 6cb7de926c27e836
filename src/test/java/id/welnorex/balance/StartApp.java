/*
 * Starts whichever activity the manifest declares for the launcher intent and prints it. This
 * follows the path a home screen uses rather than naming MainActivity directly.
 */
package id.welnorex.balance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example, not a test: starts the app from the manifest's launcher intent, as the home screen does. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if the manifest declares no launcher activity, the list is
        // empty and this throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is given an explicit component so the activity receives it as its
        // starting intent, and setup drives it through create, start and resume.
        Activity activity = Robolectric.buildActivity(activityClass, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        System.out.println("Started " + activity.getClass().getName() + ", showing " + activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }
}
