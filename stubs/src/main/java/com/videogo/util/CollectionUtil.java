// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.util;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isNotEmpty(Collection<?> c) { return c != null && !c.isEmpty(); }
}
