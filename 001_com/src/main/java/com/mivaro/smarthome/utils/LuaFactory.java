/*
 * Returns one lazily created shared factory. The factory builds a fresh Lua environment with the
 * standard libraries, loads and runs a script once, then returns its globals.
 */
package com.mivaro.smarthome.utils;

import java.io.Reader;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

@SuppressWarnings("ALL")public class LuaFactory {

    public static final LuaFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    public Globals getLua(Reader filePath, String chunkName) {
        Globals lua = JsePlatform.standardGlobals();
        lua.load(filePath, chunkName).call();
        return lua;
    }
    private LuaFactory() {
    }



    /**
     * The JVM loads this holder only when getInstance first reads it, which creates INSTANCE then.
     */
    public static class LazyHolder {

        private static final LuaFactory INSTANCE = new LuaFactory();

        private LazyHolder() {
        }
    }

}
