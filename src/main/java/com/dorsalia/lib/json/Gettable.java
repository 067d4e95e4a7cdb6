/*
 * The read side of a property: a plain value read, or custom output to a JsonWriter.
 */
package com.dorsalia.lib.json;

public interface Gettable extends JsonProperty {
    void writeValue(Object obj, JsonWriter out);

    Object get(Object obj);
}
