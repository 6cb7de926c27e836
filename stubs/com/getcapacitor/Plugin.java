/* Stand-in for Capacitor's Plugin base class (the real runtime needs AndroidX AARs that no registry here serves). */
package com.getcapacitor;

import android.app.Activity;

/** Base of a native plugin; the Bridge that loads it hands it on. */
public class Plugin {
    Bridge bridge;

    public Activity getActivity() {
        return bridge == null ? null : bridge.getActivity();
    }

    public Bridge getBridge() {
        return bridge;
    }
}
