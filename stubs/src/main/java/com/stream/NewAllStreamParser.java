// Stand-in for the vendor stream parser (com.stream.NewAllStreamParser), which no registry serves: only the member
// the app calls. It keeps which packet head the device streams are parsed with.
package com.stream;

public class NewAllStreamParser {
    private static volatile int headType = 1;

    public static void setHeadType(int type) {
        headType = type;
    }
}
