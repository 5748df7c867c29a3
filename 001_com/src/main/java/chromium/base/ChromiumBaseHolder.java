package chromium.base;

/**
 * Single shared instance; the class declares no fields or methods of its own.
 */
public final class ChromiumBaseHolder implements org.chromium.base.b.a_2 {
    public static final ChromiumBaseHolder INSTANCE = new ChromiumBaseHolder();
}
