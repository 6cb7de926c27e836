/* Stand-in for Capacitor's @PluginMethod (the real runtime needs AndroidX AARs that no registry here serves). */
package com.getcapacitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a plugin method that the web layer may call. */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {}
