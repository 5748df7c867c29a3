/*
 * A lazily created singleton that runs a Lua script with LuaJ. Each getLua call builds fresh
 * standard globals, executes the reader's chunk under moduleName, and returns those globals so the
 * caller can look up what the script defined.
 */
package com.mivaro.smarthome.rnlib.utils;

import java.io.Reader;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaFactory {
    private LuaFactory() {
    }

    public static class LazyHolder {
        private static final LuaFactory INSTANCE = new LuaFactory();

        private LazyHolder() {
        }
    }

    public static final LuaFactory getInstance() {
        return LuaFactory.LazyHolder.INSTANCE;
    }

    public Globals getLua(Reader reader,String moduleName) {
        Globals globals = JsePlatform.standardGlobals();
        globals.load(reader, moduleName).call();
        return globals;
    }


}
