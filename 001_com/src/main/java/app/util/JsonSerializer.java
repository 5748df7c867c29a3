/*
 * Writes any Java value into a JSONStringer by recursion: nulls become JSON null, booleans,
 * numbers, strings, characters and JSONObjects go straight to the stringer, arrays and collections
 * become JSON arrays, and maps become objects keyed by the string form of each key. Any other
 * object becomes a JSON object built from its declared fields that have a matching getter.
 * Exceptions are printed and swallowed, so a failure can leave the stringer partly written.
 */
package app.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonSerializer {
    public static void writeValue(JSONStringer stringer, Object value) {
        byte b;
        // Both Java null and JSONObject.NULL end here and are written as JSON null.
        if (JSONObject.NULL.equals(value)) {
            b = 1;
        } else {
            b = 0;
        }
        if (b != 0) {
            if (!JSONObject.NULL.equals(value))
                b = 0;
        } else if (value == null) {
            b = 1;
        }
        if (b != 0) {
            try {
                stringer.value(null);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            return;
        }
        // The checks below only set a flag: b ends as 1 for any type handled by a later dedicated
        // branch or by the final value call, and 0 only for plain objects.
        Class<?> clazz = value.getClass();
        if (clazz != null && (
                boolean.class.isAssignableFrom(clazz) ||
                Boolean.class.isAssignableFrom(clazz))) {
            b = 1;
        } else {
            b = 0;
        }
        if (b == 0 && clazz != null && (
                byte.class.isAssignableFrom(clazz) ||
                short.class.isAssignableFrom(clazz) ||
                int.class.isAssignableFrom(clazz) ||
                long.class.isAssignableFrom(clazz) ||
                float.class.isAssignableFrom(clazz) ||
                double.class.isAssignableFrom(clazz) ||
                Number.class
                        .isAssignableFrom(clazz))) {
            b = 1;
        }
        if (b == 0 && clazz != null && (
                String.class.isAssignableFrom(clazz) ||
                char.class.isAssignableFrom(clazz) ||
                Character.class.isAssignableFrom(clazz) ||
                JSONObject.class.isAssignableFrom(clazz))) {
            b = 1;
        }
        if (b != 0 || clazz != null && clazz.isArray())
            b = 1;
        else if (clazz != null && Collection.class.isAssignableFrom(clazz))
            b = 1;
        else if (clazz != null && Map.class.isAssignableFrom(clazz)) {
            b = 1;
        } else {
            b = 0;
        }
        if (b == 0) {
            // plain object: written through its public getters
            Method[] methods;
            Field[] fields;
            int i, j;
            try {
                stringer.object();
                clazz = value.getClass();
                // Only members declared on the runtime class itself are seen, so inherited fields
                // are not written.
                methods = clazz.getDeclaredMethods();
                fields = clazz.getDeclaredFields();
                i = fields.length;
                j = 0;
            } catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
            while (j < i) {
                Field field = fields[j];
                try {
                    String typeName = field.getType().getSimpleName();
                    String fieldName = field.getName();
                    String name = null;
                    // A field named count looks for a declared method named getCount; a getter
                    // named isActive for a boolean field is not matched.
                    if (fieldName != null && !"".equals(fieldName))
                        name = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                    int k = methods.length;
                    boolean hasGetter = false;
                    for (int m = 0; m < k; ++m) {
                        if (name.equals(methods[m].getName())) {
                            hasGetter = true;
                            break;
                        }
                    }
                    if (hasGetter) {
                        // getMethod needs a public getter without parameters; if the declared one
                        // is not public or takes parameters it throws before the key is written,
                        // so the field is left out.
                        Object fieldValue = clazz.getMethod(name).invoke(value, new Object[0]);
                        // Each getter value becomes a string or null before recursing, so an int
                        // field holding 5 is written as "5"; Date fields use the pattern
                        // yyyy-MM-dd HH:mm:ss in the US locale.
                        name = "Date".equals(typeName) ? (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format((Date)fieldValue) : ((fieldValue != null) ? String.valueOf(fieldValue) : null);
                        stringer.key(field.getName());
                        writeValue(stringer, name);
                    }
                } catch (Exception exception) {
                    // fields that cannot be read are skipped
                }
                ++j;
            }
            try {
                stringer.endObject();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
        if (clazz != null && clazz.isArray()) {
            try {
                // Array.get boxes primitive elements, so each recursion sees a wrapper object,
                // written in index order.
                stringer.array();
                int i = Array.getLength(value);
                for (int k = 0; k < i; ++k) {
                    writeValue(stringer, Array.get(value, k));
                }
                stringer.endArray();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
        if (clazz != null && Collection.class.isAssignableFrom(clazz)) {
            Collection collection = (Collection)value;
            try {
                // Elements are written in the collection's iteration order.
                stringer.array();
                Iterator<Object> iterator = collection.iterator();
                while (iterator.hasNext()) {
                    writeValue(stringer, iterator.next());
                }
                stringer.endArray();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
        if (clazz != null && Map.class.isAssignableFrom(clazz)) {
            b = 1;
        } else {
            b = 0;
        }
        if (b != 0) {
            Map map = (Map)value;
            try {
                stringer.object();
                Iterator<Map.Entry> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = iterator.next();
                    // Keys that are not Strings are written through String.valueOf.
                    stringer.key(String.valueOf(entry.getKey()));
                    writeValue(stringer, entry.getValue());
                }
                stringer.endObject();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }
        // Booleans, numbers, strings, characters and JSONObjects reach this point and are written
        // by the stringer itself.
        try {
            stringer.value(value);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
}
