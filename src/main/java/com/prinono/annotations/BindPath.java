/*
 * Marks a type with a string value that is kept in the class file but cannot be read by reflection
 * at runtime.
 */
package com.prinono.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface BindPath {
    String value();
}
