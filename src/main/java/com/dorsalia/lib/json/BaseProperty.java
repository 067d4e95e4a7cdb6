/*
 * Holds what every property kind shares: the name, custom flag and subtype classes read from a
 * JsonName annotation, plus the Java type each subclass passes in.
 */
package com.dorsalia.lib.json;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.util.PropertyList;

import java.util.Iterator;

class BaseProperty implements JsonProperty {
    private final PropertyList<Class> subtypeIterable;
    private final String name;
    private final boolean custom;
    private final Class type;

    BaseProperty(JsonName jsonField, Class type) {
        // A fresh ClassArrayIterator is handed out on each subtypes() call, so the list can be
        // walked any number of times.
        subtypeIterable = new ClassArrayIterator(jsonField.subtypes());
        name = jsonField.value();
        custom = jsonField.custom();
        this.type = type;
    }

    @Override
    public boolean custom() {
        return this.custom;
    }

    @Override
    public final String name() {
        return this.name;
    }

    @Override
    public final Iterator<Class> subtypes() {
        return subtypeIterable.iterator();
    }

    @Override
    public final Class type() {
        return this.type;
    }
}
