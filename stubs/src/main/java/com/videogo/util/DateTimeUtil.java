// Stand-in for the EZVIZ open SDK (com.videogo.*), which no registry serves: only the members the app calls.
package com.videogo.util;

import java.util.Date;

public class DateTimeUtil {
    public static Date getNow() { return new Date(); }
}
