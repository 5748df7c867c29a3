/*
 * Runs JavaScript through Rhino and returns the called function's result as a string.
 * getStatusByJs fills a script template with status text and hands it to runScript, which
 * evaluates the script, calls the named function and converts its result. A single shared instance
 * comes from getInstance. Exceptions in either method are logged and turned into an empty string
 * rather than thrown.
 */
package com.mivaro.smarthome.script;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.smarthome.utils.LogX;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * 脚本解析管理类
 * <p/>
 * 脚本模板中的 "#####" 会被替换为状态数据后再执行
 */
public class ScriptManger {

	private static final String LOG_TAG = ScriptManger.class.getSimpleName();
	private static final String JS_FUNCTION_NAME = "javaCallJs";// js脚本定义的统一方法名
	private static final String JSON_KEY = "#####";// json tag
	private static ScriptManger instance = null;
	private static final Object lock = new Object();
	private static final boolean openLog = false;

	/**
	 * 单实例化ScriptManger
	 */
	public static ScriptManger getInstance() {
		// The outer check skips locking once the instance exists, and the inner one stops two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ScriptManger();
				}
			}
		}
		return instance;
	}

	/**
	 * 执行脚本
	 * 
	 * @param jsCode
	 *            脚本内容
	 * @param functionName
	 *            脚本方法名
	 * @param args
	 *            执行参数
	 * @return 函数执行结果，出错时返回空字符串
	 */
	public String runScript(String jsCode, String functionName, Object[] args) {
		// Context.enter binds a Rhino context to the current thread, and the finally block's
		// Context.exit must balance it on every path, including failure.
		Context cx = Context.enter();
		// Level -1 makes Rhino interpret the script instead of compiling it to Java bytecode,
		// which the Android runtime cannot load.
		cx.setOptimizationLevel(-1);// must do
                String result = "";
		try {
			Scriptable scope = cx.initStandardObjects();
			/**
			 * script can use "javaContext" var to call java method
			 */
			ScriptableObject.putProperty(scope, "javaContext",
					Context.javaToJS(this, scope));
			ScriptableObject.putProperty(scope, "javaLoader",
					Context.javaToJS(ScriptManger.class.getClassLoader(), scope));
			cx.evaluateString(scope, jsCode, "ScriptManger", 1, null); // 运行脚本
			// If the script defines no such name, get returns a non-function marker, the cast
			// throws, and the catch leaves the result as "".
			Function fct = (Function) scope.get(functionName, scope);// 寻找方法
			Object functionResult = fct.call(cx, scope, scope, args); // 执行函数
																		// 并传递参数
			if (functionResult instanceof String) {
				result = (String) functionResult;
			} else if (functionResult instanceof NativeJavaObject) {
				result = (String) ((NativeJavaObject) functionResult)
						.getDefaultValue(String.class);
			} else if (functionResult instanceof NativeObject) {
				result = (String) ((NativeObject) functionResult)
						.getDefaultValue(String.class);
			} else {
				result = functionResult.toString();
			}
		} catch (Exception e) {
                Log.e("Rhino", "RunScript--js--exception:" + (e == null ? "" : e.getMessage()));
		} finally {
			Context.exit();
		}
		return result;
	}

	/**
	 * web 脚本解析处理
	 * 
	 * @param webScriptTemplate
	 *            脚本模板
	 * @param status
	 *            替换模板中 "#####" 的状态数据
	 * @return 脚本执行结果，参数为空或出错时返回空字符串
	 */
	public String getStatusByJs(String webScriptTemplate, String status) {
		if (TextUtils.isEmpty(webScriptTemplate)
				|| TextUtils.isEmpty(status)) {
			return "";
		}
		String result = "";
		// Every "#####" is replaced before javaCallJs is called with no arguments, e.g. template
		// function javaCallJs(){var x=#####;return x.power;} with status {"power":"on"} returns
		// "on".
		String script = webScriptTemplate.replace(JSON_KEY, status);
		try {
			result = runScript(script, JS_FUNCTION_NAME, new String[]{});
		} catch (Exception e) {
			LogX.e("------", "getStatusByJs--script--exception:"
					+ (e == null ? "" : e.getMessage()));
		}
		return result;
	}
}
