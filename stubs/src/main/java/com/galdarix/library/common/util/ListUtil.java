// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// list conversion.
package com.galdarix.library.common.util;

import java.util.List;

public class ListUtil {
    public static <F, T> List<T> convert(List<F> from, Converter<F, T> converter) {
        return CollectionUtils.convertAll(from, converter);
    }
}
