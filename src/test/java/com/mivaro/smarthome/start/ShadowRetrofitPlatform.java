package com.mivaro.smarthome.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Retrofit's platform as on a phone: Retrofit 2.9 picks its Android platform only when the VM says it is Dalvik
 * ({@code java.vm.name}), which the JVM under the host does not, so {@code enqueue} callbacks ran on OkHttp's thread.
 * The Android platform hands them to the main looper, as on a phone.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}
