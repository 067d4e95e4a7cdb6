/*
 * The write side of a property: a plain value assignment, or custom reading from a JsonReader.
 */
package com.dorsalia.lib.json;

public interface SetterProperty extends JsonProperty {
    void readValue(Object obj, JsonReader in, JsonToken token);

    void setValue(Object obj, Object v);
}
