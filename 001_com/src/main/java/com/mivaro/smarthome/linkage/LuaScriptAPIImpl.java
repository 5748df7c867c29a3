/*
 * Runs a named function from Lua code already loaded into the Globals given to the constructor.
 * Two Java string maps are copied into Lua tables and passed to the function as its two arguments.
 * The table it returns is read back into a Java string map. The function must already be defined
 * in those Globals before parseStatus is called.
 */
package com.mivaro.smarthome.linkage;

import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * 用来执行lua脚本中的函数
 * 1.构建入参数据
 * 2.执行函数，得到结果
 */

public class LuaScriptAPIImpl {
    private Globals globals;

    public LuaScriptAPIImpl(Globals globals) {
        this.globals = globals;
    }

    public Map<String, String> parseStatus(String funName, Map<String, String> statusString,
                                    Map<String, String> communicationStatus) throws Exception {
        LuaValue t = new LuaTable();
        for (Map.Entry<String, String> entry : statusString.entrySet()) {
            t.set(entry.getKey(), entry.getValue());
        }
        LuaValue communicationTable = new LuaTable();
        for (Map.Entry<String, String> entry : communicationStatus.entrySet()) {
            communicationTable.set(entry.getKey(), entry.getValue());
        }

        Map<String, String> statusMap = new HashMap<>();
        LuaValue luaValueTable = globals.get(funName).call(t, communicationTable);
        // A result that is not a table yields an empty map rather than an error; keys and values
        // of a table result are both turned into Java strings.
        if (luaValueTable.istable()) {
            LuaTable newTable = (LuaTable) luaValueTable;
            for (LuaValue key : newTable.keys()) {
                statusMap.put(key.tojstring(), newTable.get(key).tojstring());
            }
        }
        return statusMap;
    }
}
