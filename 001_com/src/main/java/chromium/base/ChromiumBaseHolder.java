/*
 * Holds one shared, stateless instance created when the class loads.
 */
package chromium.base;

public final class ChromiumBaseHolder {
    public static final ChromiumBaseHolder INSTANCE = new ChromiumBaseHolder();
}
