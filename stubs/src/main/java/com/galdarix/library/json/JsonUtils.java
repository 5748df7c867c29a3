// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// binds objects to JSON through their @JsonField/@JsonName fields (superclasses included).
package com.galdarix.library.json;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.library.json.annotation.JsonName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static String keyOf(Field f) {
        JsonField a = f.getAnnotation(JsonField.class);
        if (a != null) {
            return a.name();
        }
        JsonName b = f.getAnnotation(JsonName.class);
        return b == null ? null : b.name();
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && keyOf(f) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** The object's annotated fields as a JSON object; null values are left out. */
    public static JsonObject toJson(Object obj) {
        return new JsonObject((JSONObject) wrap(obj));
    }

    private static Object wrap(Object v) {
        try {
            if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) {
                return v;
            }
            if (v instanceof List) {
                JSONArray a = new JSONArray();
                for (Object o : (List<?>) v) {
                    a.put(wrap(o));
                }
                return a;
            }
            if (v instanceof Map) {
                JSONObject o = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    o.put(String.valueOf(e.getKey()), wrap(e.getValue()));
                }
                return o;
            }
            if (v instanceof Enum) {
                return ((Enum<?>) v).name();
            }
            JSONObject o = new JSONObject();
            for (Field f : fields(v.getClass())) {
                Object fv = f.get(v);
                if (fv != null) {
                    o.put(keyOf(f), wrap(fv));
                }
            }
            return o;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Builds an object of the class from JSON text; null when the text is not JSON. */
    public static <T> T fromJson(String text, Class<T> type) {
        try {
            return fromJson(new JSONObject(text), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        T obj = c.newInstance();
        for (Field f : fields(type)) {
            String key = keyOf(f);
            if (json.has(key) && !json.isNull(key)) {
                f.set(obj, unwrap(json.get(key), f.getType(), f.getGenericType()));
            }
        }
        return obj;
    }

    private static Object unwrap(Object v, Class<?> type, Type generic) throws Exception {
        if (type == String.class) return String.valueOf(v);
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == boolean.class || type == Boolean.class) return v;
        if (List.class.isAssignableFrom(type)) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(unwrap(a.get(i), (Class<?>) item, item));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type)) {
            JSONObject o = (JSONObject) v;
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.getString(k));
            }
            return map;
        }
        return fromJson((JSONObject) v, type);
    }
}
