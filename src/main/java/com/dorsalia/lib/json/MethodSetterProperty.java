/*
 * Exposes an annotated method as a writable property, typed by its first parameter. setValue
 * passes in a plain value, while readValue passes a JsonReader and the current JsonToken for
 * custom input.
 */
package com.dorsalia.lib.json;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.util.IoUtils;

import java.lang.reflect.Method;

public class MethodSetterProperty extends BaseProperty implements SetterProperty {
    private final Method method;

    MethodSetterProperty(JsonName field, Method method) {
        // Needs at least one parameter; JsonClassInfo only builds this for one- or two-parameter
        // methods.
        super(field, method.getParameterTypes()[0]);
        IoUtils.setAccessible(method, true);
        this.method = method;
    }

    @Override
    public void readValue(Object obj, JsonReader in, JsonToken token) {
        IoUtils.invokeReader(method, obj, in, token);
    }

    @Override
    public void setValue(Object obj, Object v) {
        IoUtils.invokeSetter(method, obj, v);
    }
}
