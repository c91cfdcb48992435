// Stand-in for Capacitor's annotation (Capacitor's Android runtime cannot be linked here): the
// name under which the bridge registers a plugin.
package com.getcapacitor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CapacitorPlugin {
    /**
     * Required here, unlike Capacitor, where name defaults to an empty string and more elements
     * exist.
     */
    String name();
}
