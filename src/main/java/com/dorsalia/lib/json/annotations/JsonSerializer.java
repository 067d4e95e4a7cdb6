/*
 * Same shape as JsonDeserializer: a runtime-retained method annotation with one required string
 * value.
 */
package com.dorsalia.lib.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JsonSerializer {
    String value();
}
