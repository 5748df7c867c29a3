package com.mivaro.mobile.weex.utils;

public class AssertUtil {
    public static <T extends Exception> void throwIfNull(Object obj, T e) {
        if (obj == null) {
            // sneakyThrow never returns, so this outer throw is never reached, and a checked e
            // escapes undeclared.
            throw AssertUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Rethrows the given throwable without requiring callers to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws X {
        throw (X) thrown;
    }
}
