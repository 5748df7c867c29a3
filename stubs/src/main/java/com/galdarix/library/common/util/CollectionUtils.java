// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// list conversion and a per-item operation.
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public interface Operation<T> {
        boolean apply(T item);
    }

    /** Converts each item; a null list gives an empty one, a null item throws IllegalArgumentException. */
    public static <F, T> List<T> convertAll(List<F> from, Converter<F, T> converter) {
        List<T> to = new ArrayList<>();
        if (from == null) {
            return to;
        }
        for (F item : from) {
            if (item == null) {
                throw new IllegalArgumentException("item in list should not be null");
            }
            to.add(converter.convert(item));
        }
        return to;
    }

    /** Applies the operation to each item; true when it succeeded on all of them. */
    public static <T> boolean forEach(Collection<T> items, Operation<T> operation) {
        boolean all = true;
        for (T item : items) {
            all &= operation.apply(item);
        }
        return all;
    }
}
