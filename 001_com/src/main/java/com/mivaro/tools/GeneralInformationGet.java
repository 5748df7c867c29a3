/*
 * Keeps string key/value pairs in the app-private file saved.cfg, in java.util.Properties text
 * format. Each writer loads the whole file into a fresh Properties, changes one key and writes the
 * whole file back, so changing one key rewrites every other key too. The writers are synchronized
 * on the instance, while loadInformation and clearsaveddata are not. A missing file counts as
 * empty for saves and gives an empty string on load.
 */
package com.mivaro.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GeneralInformationGet {

	public static final String TAG = "GeneralInformationGet";

	private Context mContext;

	public GeneralInformationGet(Context context) {
		this.mContext = context;
	}

	/**
	 * Adds value to what key already holds, joined by #@#: a stored "a" plus value "b" becomes
	 * "a#@#b". An absent key or a missing file just stores value.
	 */
	public synchronized void saveInformationappend(String key, String value) {

		Properties property = new Properties();
		FileInputStream inputStream = null;
		try {
			inputStream = mContext.openFileInput("saved.cfg");
			property.load(inputStream);
			if (property.get(key) != null) {
				String issaved = property.get(key).toString();
				property.put(key, issaved + "#@#" + value);
			} else {
				property.put(key, value);
			}
		} catch (FileNotFoundException e) {
			property.put(key, value);
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		FileOutputStream outputStream = null;
		try {
			// Mode 0 is Context.MODE_PRIVATE, which replaces the file contents, so the Properties
			// loaded above must hold every key for those keys to be kept.
			outputStream = mContext.openFileOutput("saved.cfg", 0);

			property.store(outputStream, "");
		} catch (FileNotFoundException e) {
			Log.e(TAG, "saveInformationappend write failed", e);
		} catch (Exception e) {
			Log.e(TAG, "saveInformationappend write failed", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized void saveInformation(String key, String value) {

		Properties property = new Properties();
		FileInputStream inputStream = null;
		try {
			inputStream = mContext.openFileInput("saved.cfg");
			property.load(inputStream);
			property.put(key, value);
		} catch (FileNotFoundException e) {
			property.put(key, value);
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = mContext.openFileOutput("saved.cfg", 0);

			property.store(outputStream, "");
		} catch (FileNotFoundException e) {
			Log.e(TAG, "saveInformation write failed", e);
		} catch (Exception e) {
			Log.e(TAG, "saveInformation write failed", e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns an empty string when the file is missing or reading fails. It also does so when key
	 * is absent: property.get returns null, the toString call throws, and the generic catch
	 * swallows it.
	 */
	public String loadInformation(String key) {

		String savestring = "";
		Properties property = new Properties();
		FileInputStream inputStream = null;
		try {
			inputStream = mContext.openFileInput("saved.cfg");
			property.load(inputStream);
			savestring = property.get(key).toString();
		} catch (FileNotFoundException e) {
			Log.e(TAG,"文件不存在");
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return savestring;
	}

	/**
	 * Deletes the whole file, dropping every key at once, so later saves start from an empty file.
	 */
	public void clearsaveddata() {
		File file = mContext.getFileStreamPath("saved.cfg");
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Removes one key and rewrites the file. Unlike the savers, a missing file lands in the catch
	 * before openFileOutput is reached, so no file is created.
	 */
	public synchronized void deletesaveddata(String key) {
		StatisticsLogTool.statisticsPrintLog("deletesaveddata------:" + key);
		Properties property = new Properties();
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {

			inputStream = mContext.openFileInput("saved.cfg");
			property.load(inputStream);

			property.remove(key);

			outputStream = mContext.openFileOutput("saved.cfg", 0);
			property.store(outputStream, "");
		} catch (FileNotFoundException e) {

			StatisticsLogTool.statisticsPrintLog(e.toString());
		} catch (Exception e) {

			StatisticsLogTool.statisticsPrintLog(e.toString());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
