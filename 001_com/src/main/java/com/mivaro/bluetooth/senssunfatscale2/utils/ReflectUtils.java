package com.mivaro.bluetooth.senssunfatscale2.utils;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;

/**
 * Field-by-name copying between the scale's beans (a user, a measurement, a history record share
 * field names such as data1..data7) and turning a bean into request parameters.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /** Copies every field of source that target has under the same name and a compatible type; returns target. */
    public static Object copyProperties(Object target, Object source) {
        return copy(target, source, false);
    }

    /**
     * Copies from a bean of another class the fields both have under the same name and a compatible
     * type, leaving target's value where source's is null; returns target.
     */
    public static Object copyDiffProperties(Object target, Object source) {
        return copy(target, source, true);
    }

    /** The bean's non-null fields as form parameters (name = value as text). */
    public static RequestParams getRequestParames(Object bean) {
        RequestParams params = new RequestParams();
        for (NameValuePair p : getNVPRequestParames(bean)) {
            params.put(p.getName(), p.getValue());
        }
        return params;
    }

    /** The bean's non-null fields as name/value pairs, in declaration order. */
    public static List<NameValuePair> getNVPRequestParames(Object bean) {
        List<NameValuePair> list = new ArrayList<>();
        if (bean == null) {
            return list;
        }
        for (Field f : fields(bean.getClass())) {
            Object v = get(f, bean);
            if (v != null) {
                list.add(new BasicNameValuePair(f.getName(), String.valueOf(v)));
            }
        }
        return list;
    }

    private static Object copy(Object target, Object source, boolean skipNull) {
        if (target == null || source == null) {
            return target;
        }
        for (Field s : fields(source.getClass())) {
            Field t = field(target.getClass(), s.getName());
            if (t == null || !wrap(t.getType()).isAssignableFrom(wrap(s.getType()))) {
                continue;
            }
            Object v = get(s, source);
            if (v == null && (skipNull || t.getType().isPrimitive())) {
                continue;
            }
            try {
                t.set(target, v);
            } catch (IllegalAccessException e) {
                // not settable: left as it is
            }
        }
        return target;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name) && !Modifier.isFinal(f.getModifiers())) {
                return f;
            }
        }
        return null;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == boolean.class) return Boolean.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        return Character.class;
    }
}
