package fm.qingting.qtsdk.utils;

/** Stand-in for the QingTing FM SDK's duration helper (vendor SDK): milliseconds to whole seconds. */
public class DurationUtils {
    public static long convert(long millis) {
        return millis / 1000;
    }
}
