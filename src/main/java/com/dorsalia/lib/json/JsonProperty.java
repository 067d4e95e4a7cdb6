/*
 * Metadata every property exposes: its name, Java type, custom flag and subtype classes.
 */
package com.dorsalia.lib.json;

import java.util.Iterator;

public interface JsonProperty {
    boolean custom();

    String name();

    Class type();

    Iterator<Class> subtypes();
}
