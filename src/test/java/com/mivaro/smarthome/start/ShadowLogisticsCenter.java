package com.mivaro.smarthome.start;

import com.alibaba.android.arouter.core.LogisticsCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

/**
 * The host's part of ARouter's route loading. On a device, ARouter's build plugin writes calls to
 * {@code LogisticsCenter.register(className)} into {@code loadRouterMap()}, one for each route root,
 * provider and interceptor group that arouter-compiler generated; without them ARouter scans the dex
 * files, which the JVM has none of. This does the plugin's part: it finds the generated classes in
 * the class path's {@code com.alibaba.android.arouter.routes} folders and registers them by name.
 */
@Implements(LogisticsCenter.class)
public class ShadowLogisticsCenter {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected static void loadRouterMap() {
        try {
            registerGenerated();
        } catch (Exception e) {
            throw new IllegalStateException("ARouter: registering the generated routes failed", e);
        }
    }

    private static void registerGenerated() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        Enumeration<URL> dirs = LogisticsCenter.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            String[] names = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null;
            for (String name : names == null ? new String[0] : names) {
                if (name.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                }
            }
        }
    }
}
