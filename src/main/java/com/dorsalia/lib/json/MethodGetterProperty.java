/*
 * Exposes an annotated method as a readable property typed by its return type. get calls it as a
 * plain getter, and writeValue calls it with a JsonWriter for custom output. The method is made
 * accessible once, at construction.
 */
package com.dorsalia.lib.json;

import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.util.IoUtils;

import java.lang.reflect.Method;

public class MethodGetterProperty extends BaseProperty implements Gettable {
    private final Method method;

    MethodGetterProperty(JsonName field, Method method) {
        super(field, method.getReturnType());
        IoUtils.setAccessible(method, true);
        this.method = method;
    }

    @Override
    public void writeValue(Object obj, JsonWriter out) {
        IoUtils.invokeWriter(method, obj, out);
    }

    @Override
    public Object get(Object obj) {
        return IoUtils.invokeGetter(method, obj);
    }
}
