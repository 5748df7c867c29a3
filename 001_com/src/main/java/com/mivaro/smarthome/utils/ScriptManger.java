/*
 * Runs JavaScript through the Rhino engine and returns the string a named function produces.
 * getStatusByJs fills a device status string into a script template and calls the script's
 * javaCallJs function through runScript. runScript builds a fresh scope per call, exposes this
 * object and the class loader to the script, and turns any failure into "". A shared instance
 * comes from getInstance.
 */
package com.mivaro.smarthome.utils;

import android.text.TextUtils;
import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 使用Rhino执行js 脚本引擎
 *
 */
public class ScriptManger {

    private static final String LOG_TAG = "ScriptManger";
    private static ScriptManger instance;

    private static final Object object = new Object();
    private static final boolean openLog = false;
    /**
     * Placeholder in script templates; every occurrence is replaced by the raw status text, so
     * that text must be valid JavaScript where it lands.
     */
    private static final String JSON_KEY = "#####";
    private static final String JS_FUNCTION_NAME = "javaCallJs";

    /**
     * Created on the first call; the null check is repeated inside the lock so only one instance
     * is built.
     */
    public static ScriptManger getInstance() {
        if (null == instance) {
            synchronized (object) {
                if (null == instance) {
                    instance = new ScriptManger();
                }
            }
        }
        return instance;
    }

    public String getStatusByJs(String scriptContent, String mcStatus) {
        // An empty script or status skips the engine and returns "".
        if (TextUtils.isEmpty(scriptContent) || TextUtils.isEmpty(mcStatus)) {
            return "";
        }
        // Example: a template containing "var s = #####;" with status {"a":1} runs as "var s =
        // {"a":1};".
        String scriptContentTemp = scriptContent.replace(JSON_KEY, mcStatus);
        String status = "";
        try {
            // javaCallJs is called with no arguments; it gets the status from the substituted
            // text.
            status = runScript(scriptContentTemp, JS_FUNCTION_NAME, new String[]{});
        } catch (Exception e) {
            LogX.e("------", "getStatusByJs--script--exception:" + e.getMessage());
        }
        return status;
    }

    /***
     * function 函数名
     *
     * args 参数列表
     */
    public String runScript(String script, String function, Object[] args) {

        String result = "";
        // enter binds a Rhino Context to this thread; the exit in finally pairs with it on every
        // path, including errors.
        Context cx = Context.enter();
        // Level -1 makes Rhino interpret the script instead of generating JVM classes, which the
        // Android runtime cannot load.
        cx.setOptimizationLevel(-1);
        try {
            Scriptable scriptable = cx.initStandardObjects();
            //注入JavaObject
            ScriptableObject.putProperty(scriptable, "javaContext",
                    Context.javaToJS(this, scriptable));
            //注入类加载器
            ScriptableObject.putProperty(scriptable, "javaLoader", Context.javaToJS(
                    ScriptManger.class.getClassLoader(), scriptable));
            //执行js代码
            cx.evaluateString(scriptable, script, "ScriptManger", 1, null);
            //获取JS函数对象
            Function function1 = (Function) scriptable.get(function, scriptable);
            // If the named property is not a function, the cast above throws and the catch returns
            // "".
            Object functionResult = function1.call(cx, scriptable, scriptable, args);
            //判断函数调用返回的类型，因为页面有可能的类型为基本格式，NativeJavaObject,NativeObject,所以须都判断
            if (functionResult instanceof String) {
                result = (String) functionResult;
            } else if (functionResult instanceof NativeJavaObject) {
                NativeJavaObject result1 = (NativeJavaObject) functionResult;
                result = (String) result1.getDefaultValue(String.class);
            } else if (functionResult instanceof NativeObject) {
                NativeObject result3 = (NativeObject) functionResult;
                result = (String) result3.getDefaultValue(String.class);
            } else {
                // Other results, such as numbers or booleans, use toString; a null result throws
                // here and also yields "".
                result = functionResult.toString();
            }
        } catch (Exception e) {
            Log.e("Rhino", "RunScript--js--exception:" + e.getMessage());
            return "";
        } finally {
            Context.exit();
        }
        return result;
    }
}
