/*
 * Builds and caches, for each class, the reflective map of its JSON properties: readable ones by
 * name in getters, writable ones in setters, plus a no-argument constructor for newInstance. The
 * constructor scans every class that ClassHierarchy yields and turns JsonName-annotated methods
 * and fields into MethodGetterProperty, MethodSetterProperty or FieldProperty objects. Callers
 * such as JsonUtils.copyFields then read these through getGetters and getSetter.
 */
package com.dorsalia.lib.json;

import androidx.annotation.NonNull;

import androidx.collection.ArrayMap;
import com.dorsalia.lib.json.annotations.JsonName;
import com.dorsalia.lib.json.util.AbstractIterator;
import com.dorsalia.lib.json.util.ClassHierarchy;
import com.dorsalia.lib.json.util.IoUtils;
import com.dorsalia.lib.json.util.PropertyList;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class JsonClassInfo<T> {
    /**
     * Used when getParameterTypes returns null, so the length checks below see zero parameters.
     */
    private static final Class<?>[] NO_PARAMETER_TYPES = new Class[]{};
    /**
     * Cache of every class described so far; it is only touched inside the synchronized static
     * methods and is never emptied.
     */
    private static final Map<Class, JsonClassInfo> instances = new ArrayMap<>();
    private final ArrayMap<String, Gettable> getters = new ArrayMap<>();
    private final ArrayMap<String, SetterProperty> setters = new ArrayMap<>();
    private final Class<T> type;
    private final Constructor<T> constructor;


    /**
     * On a miss the entry is built and stored; because the method is synchronized, two threads
     * asking for the same class get a single instance.
     */
    @NonNull
    public static synchronized <T> JsonClassInfo<T> forClass(@NonNull Class<T> type) {
        JsonClassInfo res = instances.get(type);
        if (res == null) {
            instances.put(type, res = new JsonClassInfo(type));
        }
        return res;
    }

    @NonNull
    public static synchronized <T> JsonClassInfo<T> forObject(@NonNull T o) {
        // Keys on the runtime class, so a subclass instance gets the subclass's properties.
        return forClass((Class<T>) o.getClass());
    }

    private JsonClassInfo(Class<T> type) {
        this.type = type;
        Constructor<T> c = null;
        try {
            // Only a no-argument constructor is taken, private ones included; if there is none,
            // the failure comes later, in newInstance.
            c = type.getDeclaredConstructor();
            IoUtils.setAccessible(c, true);
        } catch (NoSuchMethodException ignored) {
        }
        constructor = c;
        final Map<String, Gettable> getters = this.getters;
        final Map<String, SetterProperty> setters = this.setters;
        // Collect annotated accessors from every class of the hierarchy; the first one registered for a name is kept.
        for (Class<?> cls : new ClassHierarchy(type)) {
            Field[] fields = cls.getDeclaredFields();
            Method[] methods = cls.getDeclaredMethods();
            if (methods != null) {
                for (Method m : methods) {
                    JsonName field;
                    if (m != null && (field = m.getAnnotation(JsonName.class)) != null) {
                        final String name = field.value();
                        // Custom methods are sorted by parameter count: one parameter for writing,
                        // two for reading. Any other count registers nothing.
                        if (field.custom()) {
                            Class<?>[] parameterTypes = m.getParameterTypes();
                            if (parameterTypes == null) {
                                continue;
                            }
                            switch (parameterTypes.length) {
                                case 1: {
                                    // The single parameter must be JsonWriter or a subtype; for
                                    // example, void write(JsonWriter w) becomes a getter.
                                    if (JsonWriter.class.isAssignableFrom(parameterTypes[0]) &&
                                            !getters.containsKey(name)) {
                                        getters.put(name, new MethodGetterProperty(field, m));
                                    }
                                    continue;
                                }
                                case 2: {
                                    // Parameters must be (JsonReader, JsonToken) in that order.
                                    if (JsonReader.class.isAssignableFrom(parameterTypes[0]) &&
                                            JsonToken.class.isAssignableFrom(parameterTypes[1]) &&
                                            !setters.containsKey(name)) {
                                        setters.put(name, new MethodSetterProperty(field, m));
                                    }
                                    continue;
                                }
                            }
                        } else {
                            final Class<?> returnType = m.getReturnType();
                            Class<?>[] parameterTypes = m.getParameterTypes();
                            if (parameterTypes == null) {
                                parameterTypes = NO_PARAMETER_TYPES;
                            }
                            // A plain getter needs no parameters and a non-void return type; a
                            // no-argument void method registers nothing.
                            if (parameterTypes.length == 0 && returnType != null &&
                                    returnType != Void.TYPE && returnType != Void.class) {
                                if (!getters.containsKey(name)) {
                                    getters.put(name, new MethodGetterProperty(field, m));
                                }
                            } else if (parameterTypes.length == 1 && !setters.containsKey(name)) {
                                // Reached by any one-parameter method that is not a getter; its
                                // return type is not checked.
                                setters.put(name, new MethodSetterProperty(field, m));
                            }
                        }
                    }
                }
            }
            // Fields are scanned after the methods of the same class, so a method claims a shared
            // name first.
            if (fields != null) {
                for (Field f : fields) {
                    JsonName field;
                    // Custom fields are skipped, because FieldProperty rejects custom reads and
                    // writes.
                    if (f != null && ((field = f.getAnnotation(JsonName.class)) != null && !field.custom())) {
                        final String name = field.value();
                        // A single FieldProperty fills whichever of the two maps still lacks this
                        // name.
                        FieldProperty lum = new FieldProperty(field, f);
                        if (!getters.containsKey(name)) {
                            getters.put(name, lum);
                        }
                        if (!setters.containsKey(name)) {
                            setters.put(name, lum);
                        }
                    }
                }
            }
        }
    }

    @NonNull
    public final PropertyList<Gettable> getGetters() {
        // Each call builds a new list over the getters' values, in the map's index order.
        return new MapValueIterator<>(getters);
    }

    public final SetterProperty getSetter(String name) {
        // A null name and an unknown name both give null.
        return name == null ? null : setters.get(name);
    }

    public final T newInstance() {
        Constructor<T> constructor = this.constructor;
        // Null when the class had no no-argument constructor.
        if (constructor == null) {
            throw new RuntimeException("No suitable constructor for class [" + this.type.getName() + "]");
        }
        return IoUtils.newInstance(constructor);
    }

    /**
     * Walks an ArrayMap's values by position; the size is read once, at creation.
     */
    private static final class MapValueIterator<T extends JsonProperty> extends AbstractIterator<T> implements PropertyList<T> {
        private final AtomicInteger index = new AtomicInteger(0);
        private final ArrayMap<String, T> map;
        private final int size;

        @Override
        public T next() {
            return map.valueAt(index.getAndIncrement());
        }

        @Override
        public boolean hasNext() {
            return index.get() < size;
        }

        @Override
        public Iterator<T> iterator() {
            return new MapValueIterator<>(map);
        }

        private MapValueIterator(@NonNull ArrayMap<String, T> map) {
            this.map = map;
            size = map.size();
        }
    }
}
