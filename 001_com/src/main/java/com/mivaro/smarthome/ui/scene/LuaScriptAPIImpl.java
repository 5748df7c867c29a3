/*
 * Bridges Java and a luaj script. It copies the two string maps into Lua tables, calls the global
 * Lua function found by name with them, and copies a returned table back into a string map.
 */
package com.mivaro.smarthome.ui.scene;

import java.util.HashMap;
import java.util.Map;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * 调用lua脚本的类
 */

public class LuaScriptAPIImpl {

    private Globals globals;

    public LuaScriptAPIImpl(Globals globals) {
        this.globals = globals;
    }

    /**
     * 调用lua全局函数解析状态数据
     * @param deviceId
     *            要调用的lua全局函数名
     * @param status
     *            状态数据
     * @param deviceInfo
     *            设备信息
     * @return lua函数返回的表转换成的键值对，返回值不是表时为空
     * @throws Exception
     */
    public Map<String, String> parseStatus(String deviceId, Map<String, String> status,
            Map<String, String> deviceInfo) throws Exception {
        // lua的类型
        LuaTable statusLuaTable = new LuaTable();
        for (Map.Entry<String, String> entry : status.entrySet()) {
            statusLuaTable.set(entry.getKey(), entry.getValue());
        }

        LuaTable deviceInfoLuaTable = new LuaTable();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            deviceInfoLuaTable.set(entry.getKey(), entry.getValue());
        }

        // 接受解析完后的数据
        Map<String, String> result = new HashMap<String, String>();

        // 调用lua方法
        LuaValue luaValue = globals.get(deviceId);
        // A name with no global yields nil, and calling nil raises a LuaError that propagates out
        // of this method.
        luaValue = luaValue.call(statusLuaTable, deviceInfoLuaTable);

        // 调用完成lua方法后返回值
        if (luaValue.istable()) {
            LuaTable resultLuaTable = (LuaTable) luaValue;
            LuaValue[] dnLuaValue = resultLuaTable.keys();
            Map<String, String> tempResult = new HashMap<String, String>();
            for (LuaValue dn : dnLuaValue) {
                // Keys and values both go through tojstring, so a numeric Lua key 1 becomes the
                // string "1".
                tempResult.put(dn.tojstring(), resultLuaTable.get(dn).tojstring());
            }
            // A return value that is not a table leaves result as the empty map created above.
            result = tempResult;
        }

        return result;
    }
}
