/*
 * Builds the path of a crash-log text file on external storage and names the file with the current
 * time. It creates the folder when missing. The path is computed once per instance and reused on
 * later calls.
 */
package com.ixralin.app.crash;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BaseHelper {

	private final String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString(); 

	private String filesName = "Delan_Crash";
	private String createFileName;

	/**
	 * Returns "" when external storage is not mounted; otherwise fileName "Crash" gives <storage
	 * root>/Delan_Crash/<package name>/Crash_yyyy-MM-dd HH_mm_ss.txt.
	 */
	public String createFile(Context context, String fileName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File file = new File(SDCARD_ROOT + File.separator + filesName + File.separator
					+ context.getPackageName()+ File.separator);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Only the first call fixes the name; later calls ignore fileName and return the
			// cached path.
			if (createFileName == null) {
				createFileName = file.toString() + File.separator + fileName + "_" + paserTime() + ".txt";
			}

			return createFileName;
		}

		return "";
	}

	public String paserTime(){
		// Sets the process-wide default time zone to Asia/Shanghai before formatting, so this
		// stamp and any later default-zone formatting use that zone.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
		
		return format.format(new Date(System.currentTimeMillis()));
	}

}
