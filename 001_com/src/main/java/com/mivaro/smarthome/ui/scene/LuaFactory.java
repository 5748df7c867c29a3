/*
 * Singleton that turns a Lua script into a fresh environment with that script already run.
 */
package com.mivaro.smarthome.ui.scene;

import java.io.Reader;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaFactory {

    private LuaFactory() {
    }

    public final static LuaFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final LuaFactory INSTANCE = new LuaFactory();
    }

    /**
     * 根据要加载的Lua文件得到一个Globals对象
     *
     * @param luaFile
     */
    public Globals getLua(Reader luaFile, String chunkname) {
        Globals globals = JsePlatform.standardGlobals();
        // Calling the chunk once defines its top-level globals, so callers can look them up on
        // return.
        globals.load(luaFile, chunkname).call();// 加载Lua文件
        return globals;
    }

}
