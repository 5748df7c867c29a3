package com.mivaro.dnscache.util;

import android.content.Context;

import com.mivaro.dnscache.HttpDnsManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

/**
 * 统计事件的本地缓存文件：每个事件一行JSON，写在App的缓存目录中。
 */
public final class CacheFileHelper {
	private static File file;

	private CacheFileHelper() {
	}

	public static synchronized void init() {
		Context context = HttpDnsManager.getContext();
		if (context != null)
			file = new File(context.getCacheDir(), "snmaahttpdns.log");
	}

	/** 回到前台时重新定位缓存文件（缓存目录可能已被清理）。 */
	public static synchronized void refresh() {
		init();
		if (file != null && file.getParentFile() != null)
			file.getParentFile().mkdirs();
	}

	public static synchronized void report(String level, String event, Map<String, Object> data) {
		if (file == null)
			init();
		if (file == null)
			return;
		try (FileWriter out = new FileWriter(file, true)) {
			JSONObject line = new JSONObject(data);
			line.put("level", level).put("event", event).put("time", System.currentTimeMillis());
			out.write(line.toString() + "\n");
		} catch (Exception e) {
			DnsUtils.error("report", e.toString());
		}
	}
}
