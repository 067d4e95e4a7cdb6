/*
 * Runtime-retained, inherited field or method annotation with a required string value, a custom
 * flag defaulting to false and an empty-by-default class list.
 */
package com.dorsalia.lib.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonName {
    String value();

    boolean custom() default false;

    Class[] subtypes() default {};
}
