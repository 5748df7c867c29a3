/*
 * Installs itself as the default uncaught-exception handler. On a crash it gathers app and device
 * details plus the stack trace, writes them to a text file when local writing is on, posts them to
 * a server and exits the app. setCustomCrashHanler must run first: it supplies the context, server
 * address and app id, and it creates errorHM. obtainSimpleInfo and savaInfoToSD fill that map, and
 * handleException sends it. The instance is a lazily created singleton held in a static field.
 */
package com.ixralin.app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ixralin.Charset.StringUtils;
import com.ixralin.Encrypt.Base64;
import com.ixralin.app.Util.AppManager;
import com.ixralin.app.Util.NetWorkUtil;
import com.ixralin.app.Util.ResourceUtil;
import com.ixralin.java.Util.TimeUtils;
import com.ixralin.java.Util.XMLProduct;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CustomCrashHandler extends BaseHelper implements Thread.UncaughtExceptionHandler {

	private static CustomCrashHandler mInstance;
	private String uri;
	private String appId;
	private String username;
	private Context mContext;
	/**
	 * Defaults to true; setCustomCrashHanler replaces it with the caller's choice.
	 */
	private boolean isWriteLocation = true;
	/**
	 * Report fields sent to the server; created in setCustomCrashHanler, so it is null until that
	 * call.
	 */
	private HashMap<String, Object>errorHM;

	private CustomCrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CustomCrashHandler getInstance() {

		// getInstance does no locking; the instance is created on the first call.
		if (mInstance == null) {
			mInstance = new CustomCrashHandler();
		}
		return mInstance;
	}


	/**
	 * 处理该异常，并记录到SD卡
	 */
	private void handleException(final Throwable ex) {

		// The work runs on a new thread that prepares its own Looper, because a Toast needs a
		// thread with a message queue; Looper.loop at the end runs that queue.
		new Thread() {
			@Override
			public void run() {
				// Toast 显示需要出现在一个线程的消息队列中
				Looper.prepare();
				Toast.makeText(mContext, mContext.getResources().getString(ResourceUtil.getStringId(mContext, "crash_prompt")), Toast.LENGTH_SHORT).show();

				// SD卡分析对应的Bug信息
				savaInfoToSD(mContext, ex);   
				// The path and appId are appended to the uri field itself, so the field holds the
				// full request address afterwards.
				uri += "/private/aliLog?funName=putLog&appId=" + appId;
				Log.e("=============CustomCrashHandler===========uri", uri);
				String result = "";
				
				try {
					// On failure the app exits at once from the catch block; on success result
					// holds the server reply and the exit happens below.
					result = NetWorkUtil.sendPostRequest(uri,XMLProduct.packageParmasData("putLog", errorHM).getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					//如果服务器出现异常,直接退出程序
					AppManager.getAppManager().AppExit(mContext);
				}
				
				Log.e("============CustomCrashHandler============result", result);

				// AppExit is reached on both paths, so Looper.loop runs only if AppExit returns.
				AppManager.getAppManager().AppExit(mContext);
				Looper.loop();
			}
		}.start(); 
	}

	// 获取异常信息
	private String obtainExceptionInfo(Throwable throwable) {
		// Renders the full stack trace, including causes, into a string by printing it into an
		// in-memory writer.
		StringWriter mStringWriter = new StringWriter();     
		PrintWriter mPrintWriter = new PrintWriter(mStringWriter);

		throwable.printStackTrace(mPrintWriter);
		mPrintWriter.close();

		return mStringWriter.toString();
	}

	// 获取APP异常崩溃时的一些信息
	private HashMap<String, String> obtainSimpleInfo(Context context) {
		// Builds the readable lines for the log file, keyed by localized string resources, and as
		// a side effect records the same facts under fixed keys in errorHM.
		HashMap<String, String> map = new HashMap<String, String>();
		PackageManager mPackageManager = context.getPackageManager();
		PackageInfo mPackageInfo = null;

		// A lookup failure is only printed, not rethrown, and mPackageInfo stays null.
		try {
			mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The keys come from string resources read through mContext, not through the context
		// parameter.
		map.put(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "version_name")), mPackageInfo.versionName);
		map.put(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "version_code")), 
				String.valueOf(mPackageInfo.versionCode));
		map.put(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "test_device")),
				String.valueOf(android.os.Build.MODEL));
		map.put(mContext.getResources().getString(ResourceUtil.getStringId(mContext, "device_sdk")), Build.VERSION.RELEASE);

		// appName is filled from versionName, not from the application label.
		errorHM.put("appName", mPackageInfo.versionName);              //应用名称
		errorHM.put("appCode", String.valueOf(mPackageInfo.versionCode)); //应用版本号
		errorHM.put("package", mPackageInfo.packageName);                  //应用包名
		errorHM.put("deviceType", String.valueOf(android.os.Build.MODEL)); //设备类型
		errorHM.put("deviceCode", Build.VERSION.RELEASE);                  //设备版本号
		errorHM.put("create_time", TimeUtils.getCurrentTimeInString());//log创建时间

		return map;
	}

	// 保存APP异常信息到SD卡
	private void savaInfoToSD(Context context, Throwable ex) {
		String fileName = null;
		// File layout: one "key>>>>>value" line per entry in HashMap iteration order, which has no
		// fixed order, then a blank line, then the stack trace.
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String>entry : obtainSimpleInfo(context).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key);
			sb.append(">>>>>");
			sb.append(value);
			sb.append("\n");
		}
		sb.append("\n");

		String exInfo = obtainExceptionInfo(ex);

		sb.append(exInfo);    
		// The server gets only the stack trace, Base64-encoded from its default-charset bytes; the
		// file also gets the device lines.
		errorHM.put("errorLog", Base64.encode(exInfo.getBytes()));

		// userName is added only after setUserName has supplied a non-empty value.
		if (!StringUtils.isEmpty(username)) { //用户名不为空
			errorHM.put("userName", username);
		}

		if (isWriteLocation) {
			fileName = createFile(context, "Crash");
			// createFile returns "" when storage is not mounted, so nothing is written in that
			// case.
			if (!"".equals(fileName)) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(fileName);
					out.write(sb.toString().getBytes());
					out.flush();
					out.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				} finally {
					// This close covers the case where write throws before the close inside the
					// try.
					if (out != null) {
						try {
							out.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 */
	public void setCustomCrashHanler(Context context, String uri, String appId, boolean isWriteLocation) {
		// Must be called before any crash; each call creates a new errorHM, dropping earlier
		// fields.
		mContext = context;
		errorHM = new HashMap<String, Object>();
		this.uri = uri;
		this.appId = appId;
		this.isWriteLocation = isWriteLocation;

		// Replaces any previous default handler for the whole process; the previous handler is not
		// called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void setUserName(String username) {
		this.username  = username;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
	}

}
