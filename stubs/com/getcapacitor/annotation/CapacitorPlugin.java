/* Stand-in for Capacitor's @CapacitorPlugin (the real runtime needs AndroidX AARs that no registry here serves). */
package com.getcapacitor.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the plugin that the web layer calls. */
@Retention(RetentionPolicy.RUNTIME)
public @interface CapacitorPlugin {
    String name();
}
