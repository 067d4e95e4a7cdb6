/*
 * Exposes one annotated Java field as both a readable and a writable property, with reflection
 * doing the reads and writes. custom() always reports false, and both custom paths throw.
 */
package com.dorsalia.lib.json;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.exception.JsonRuntimeException;
import com.dorsalia.lib.json.util.IoUtils;

import java.lang.reflect.Field;

public final class FieldProperty extends BaseProperty implements SetterProperty, Gettable {
    private final Field field;

    public FieldProperty(JsonName field, Field property) {
        super(field, property.getType());
        this.field = property;
        // Made accessible once, up front, so private fields can be read and set later.
        IoUtils.setAccessible(property, true);
    }

    @Override
    public void writeValue(Object obj, JsonWriter out) {
        // JsonClassInfo never registers fields marked custom, so only a plain get or set is
        // expected here.
        throw new JsonRuntimeException("Field do not support custom action");
    }

    @Override
    public void readValue(Object obj, JsonReader in, JsonToken token) {
        throw new JsonRuntimeException("Field do not support custom action");
    }

    @Override
    public final void setValue(Object obj, Object v) {
        IoUtils.setField(field, obj, v);
    }

    @Override
    public final Object get(Object obj) {
        return IoUtils.getField(field, obj);
    }

    @Override
    public final boolean custom() {
        return false;
    }
}
