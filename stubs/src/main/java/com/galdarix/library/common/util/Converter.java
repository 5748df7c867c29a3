// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// turns one item into another (used by the list helpers).
package com.galdarix.library.common.util;

public interface Converter<F, T> {
    T convert(F from);
}
