/*
 * Static file helpers for an Android app. The per-type path getters choose a fixed folder under
 * external storage when it is mounted, or else a folder under /data/data/<package>/cache, and
 * create it if it is missing. Other helpers create, delete and append to files, hash strings and
 * files with MD5 into hex, search a tree for files by suffix, unzip archives while rejecting
 * entries that resolve outside the target folder, format byte counts and percent-encode text. The
 * only shared state is listFile, which the suffix search fills.
 */
package com.mivaro.lamelib;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LameFileUtil {

	/**
	 * Result list of the most recent searchFilesBySuffix call. A new top-level search replaces it,
	 * and recursive calls append to it.
	 */
	public static List<File> listFile = new ArrayList<File>();
	private static final String TAG = "LameFileUtil";
	
	/** 格式化文件大小（截取到两位小数） */
	public static String formatFileSize(int fileS) {
		String fileSizeString;
		// Each branch divides by its unit, appends "000" so at least two decimals exist, and cuts
		// two places after the dot without rounding. For example, 1536 gives 1.5, then "1.5000",
		// and the dot at index 1 keeps "1.50", so the result is "1.50KB".
		if (fileS >= 1073741824) {
			float size = fileS / 1073741824F;
			int dot = String.valueOf(size).indexOf(".");
			fileSizeString = (size + "000").substring(0, dot + 3) + "GB";
		} else if (fileS >= 1048576) {
			float size = fileS / 1048576F;
			int dot = String.valueOf(size).indexOf(".");
			fileSizeString = (size + "000").substring(0, dot + 3) + "MB";
		} else if (fileS >= 1024) {
			float size = fileS / 1024F;
			int dot = String.valueOf(size).indexOf(".");
			fileSizeString = (size + "000").substring(0, dot + 3) + "KB";
		} else {
			fileSizeString = Integer.toString(fileS) + "B";
		}
		return fileSizeString;
	}

	/** 获取本地文件缓存路径 */
	public static String getLocalFileCachePath() {
		// Returns null when getCacheDir does, which happens when external storage is not mounted.
		// The cache path already ends with "/", so the name is appended directly.
		String cache = getCacheDir();
		if (cache == null)
			return cache;
		return cache + "localFileCache";
	}

	/**
	 * There is no internal-storage fallback here. Null is returned unless external storage is
	 * mounted, and the folder is created on first use.
	 */
	public static String getCacheDir() {
		String cacheRoot = null;
		if (isExistSDcard()) {
			cacheRoot = getSDcardCacheDir();
			File fileTmp = new File(cacheRoot);
			if (!fileTmp.exists()) {
				fileTmp.mkdirs();
			}
		}
		return cacheRoot;
	}

	public static boolean isExistSDcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	private static String getSDcardCacheDir() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/.cache/";
	}

	private static String getSDcardSoftWarePath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/apk/";
	}
	private static String getSDcardScreenShotPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/screenshot/";
	}
	private static String getSDcardTop_Gallery_PicPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/topGalleryPic/";
	}
	private static String getSDcardGuaranteePicPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/guaranteePic/";
	}
	private static String getSDcardSoftWarIconPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/icon_wv/";
	}

	/**
	 * Same pattern as the other per-type getters: the external folder if mounted, otherwise the
	 * app's private cache subfolder, with mkdirs run when it does not exist yet.
	 */
	public static String getSoftwareFilePath(Context context){
		String apksoftwarePath = "";
		if(isExistSDcard()){
			apksoftwarePath = getSDcardSoftWarePath();
		}else{
			apksoftwarePath = getDataSoftWarePath(context);
		}
		File filepath = new File(apksoftwarePath);
		if (!filepath.exists())
				filepath.mkdirs();
		return apksoftwarePath;	
	}
	public static String getSoftwareLOGOPath(Context context){
		String apkSoftIconPath ="";
		if(isExistSDcard()){
			apkSoftIconPath = getSDcardSoftWarIconPath();
		}else{
			apkSoftIconPath = getDataSoftWareIconPath(context);
		}
		File filepath = new File(apkSoftIconPath);
		if (!filepath.exists())
				filepath.mkdirs();
		return apkSoftIconPath;	
	}
	/**
	 * Builds the private path by hand from the package name rather than asking the Context for its
	 * cache directory.
	 */
	public static String getDataSoftWarePath(Context context) {
		 return "/data/data/" + context.getPackageName()+"/cache/apk/";
		 
	}
	public static String getScreenShotPath(Context context) {
		String path = "";
		if(isExistSDcard()){
			path = getSDcardScreenShotPath();
		}else{
			path = getDataScreenShotPath(context);
		}
		File filepath = new File(path);
		if (!filepath.exists())
			filepath.mkdirs();
		return path;
	}
	public static String getTop_Gallery_PicPath(Context context){
		String path = "";
		if(isExistSDcard()){
			path = getSDcardTop_Gallery_PicPath();
		}else{
			path = getDataTop_Gallery_PicPath(context);
		}
		File filepath = new File(path);
		if (!filepath.exists())
			filepath.mkdirs();
		return path;
	}
	public static String getGuaranteePicFilePath(Context context){
		String path = "";
		if(isExistSDcard()){
			path = getSDcardGuaranteePicPath();
		}else{
			path = getDataGuaranteePicPath(context);
		}
		File filepath = new File(path);
		if (!filepath.exists())
			filepath.mkdirs();
		return path;
	}
	public static String getLocalDataPath(Context context){
		return "/data/data/" + context.getPackageName();
	}
	
	private static String getDataScreenShotPath(Context context) {
		 return "/data/data/" + context.getPackageName()+"/cache/screenshot/";
		 
	}
	private static String getDataTop_Gallery_PicPath(Context context) {
		 return "/data/data/" + context.getPackageName()+"/cache/topGalleryPic/";
	}
	private static String getDataGuaranteePicPath(Context context) {
		 return "/data/data/" + context.getPackageName()+"/cache/pic/";
		 
	}
	private static String getDataSoftWareIconPath(Context context) {
		 return "/data/data/" + context.getPackageName()+"/cache/icon_wv/";
		 
	}
	/** 根据URL获取文件的名称*/
	private static String getApkFileName(String url) {
		// lastIndexOf returns -1 when there is no '/', so the whole URL is returned in that case.
		return url.substring(url.lastIndexOf('/') + 1);
	}
	/***
	 * 得到MD5值
	 */
	private static String toMD5(String text) {
		// getBytes uses the platform default charset, so non-ASCII text hashes according to that
		// charset. An empty string is returned if MD5 is unavailable.
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			return toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Splits each byte into its high nibble (mask 240 shifted down 4) and low nibble (mask 15), so
	 * 0xAB becomes "ab" with lowercase digits and no dropped zeros.
	 */
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer(buffer.length * 2);
		for (int i = 0; i < buffer.length; i++) {
			sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));
			sb.append(Character.forDigit(buffer[i] & 15, 16));
		}

		return sb.toString();
	}

	/**
	 * 创建文件
	 */
	public static File createFile(String fileName) throws IOException {
		// Always leaves a new empty file. An existing file is deleted and recreated. If a
		// directory sits at the path, it is not deleted, so createNewFile returns false and
		// "create file fail." is thrown.
		File file = new File(fileName);
		Log.e(TAG, "---file name---" + fileName);
		if (!checkFileExist(file)) {
			if (!file.createNewFile()) {
				throw new IOException("create file fail.");
			}
		} else {
			if (!file.isDirectory()) {
				boolean success = file.delete();
				if (!success) {
					throw new IOException("delete file fail.");
				}
			}

			if (!file.createNewFile()) {
				throw new IOException("create file fail.");
			}
		}
		return file;
	}
	/***
	 * 文件是否存在
	 * 
	 * @return 存在返回true
	 */
	public static boolean checkFileExist(File file) {
		if (file == null)
			return false;
		if (file.exists()) {
			return true;
		} else
			return false;
	}

	/** 递归删除目录或文件 */
	public static void deleteDirOrFile(File file) {
		// Children are deleted first because a directory must be empty before delete succeeds. All
		// delete results are ignored, so failures are silent.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteDirOrFile(child);
				}
			}
		}
		file.delete();
	}

	/** 删除文件 */
	public static boolean deleteFile(File file) {
		if (file != null && file.exists()) {
			return file.delete();
		}
		return false;
	}
	
	
	/** 安全删除文件 */
	public static boolean deleteFileSafely(File file) {
		if (file != null && file.exists()) {
			// The file is renamed to its path plus the current millis before deleting. If the
			// rename fails, tmp does not exist and false is returned.
			String tmpPath = file.getAbsolutePath() + System.currentTimeMillis();
			File tmp = new File(tmpPath);
			file.renameTo(tmp);
			return tmp.delete();
		}
		return false;
	}
	
	/** 保存String到文件中 */
	public static void writeStringToFile(String s, String filePath) {
		// Appends s and a newline, creating the file if absent. createExDir only makes the
		// exception folder, not the parent of filePath. IO errors are swallowed.
		createExDir();
		File file = new File(filePath);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file, true));
			bw.write(s);
			bw.newLine();
		} catch (IOException e) {
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException e) {

			}
		}
	}
	/** 保存String到同一个文件中 */
	public static void writeStringToOneFile(String s, String filePath) {
		// Identical behaviour to writeStringToFile: append plus newline, with errors swallowed.
		createExDir();
		File file = new File(filePath);
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file, true));
			bw.write(s);
			bw.newLine();
		} catch (IOException e) {
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException e) {

			}
		}
	}
	/**
     * 创建异常日志目录
     */
    public static void createExDir() {

        if (isExistSDcard()) {

            // Does nothing when external storage is not mounted.
            File dir = new File(Environment.getExternalStorageDirectory() + "/suning.ebuy/exception");

            if (!dir.exists()) {

                dir.mkdirs();

            }

        }

    }

	/***
	 * 获取文件的MD5值
	 */
	public static String getFileMD5(File file) {
		long time = System.currentTimeMillis();
		// Returns null for a missing path or a directory. An empty file still hashes, since the
		// digest of zero bytes is 16 bytes long.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reads in 1 KB chunks so large files are never held in memory whole.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "GET FILE MD5 FAIL", e);
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			return null;
		}
		// The result is 32 lowercase hex characters, with each byte padded to two digits by
		// bytesToHexString.
		String md5 = bytesToHexString(digest.digest());
		time = System.currentTimeMillis() - time;
		String msg = "total get md5 time:" + (float) time / 1000 + "s by"
				+ file.getAbsolutePath();
		return md5;
	}

	/**
	 * 根据文件后缀查找文件
	 */
	public static List<File> searchFilesBySuffix(String strPath, String str) {

		// Starts a fresh search, so the returned list holds only this call's matches.
		return searchFilesBySuffix(strPath, str, true);
	}

	private static List<File> searchFilesBySuffix(String strPath, String str,
			boolean firstInto) {
		try {
			// Only the outermost call resets the list. Recursive calls pass false so that every
			// level adds to the same list.
			if (firstInto) {
				listFile = new ArrayList<File>();
			}
			File dir = new File(strPath);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						searchFilesBySuffix(file.getAbsolutePath(), str, false);
					} else {
						if (file.isFile() && file.canRead()) {
							// The file name is lowercased before endsWith, so a suffix with
							// uppercase letters never matches. A null or empty suffix accepts
							// every readable file.
							if (null != str && !str.equals("")) {
								if (file.getName().toLowerCase().endsWith(str)) {
									listFile.add(file);
								}
							} else {
								listFile.add(file);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the partial results for the caller, although listFile keeps
			// what was added.
			return null;
		}
		return listFile;
	}

	public static boolean unZipFolder(String zipFile, String destPath) {
		long time = System.currentTimeMillis();
		// Returns true only when every entry is extracted. On failure, files already written stay
		// in destPath.
		if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(destPath))
			return false;
		FileInputStream fins = null;
		FileOutputStream os = null;
		ZipInputStream zinp = null;
		boolean success = false;
		try {
			File temp = new File(destPath);
			if (!temp.exists())
				temp.mkdirs();
			fins = new FileInputStream(zipFile);
			zinp = new ZipInputStream(fins);
			ZipEntry zentry = null;
			while ((zentry = zinp.getNextEntry()) != null) {
				String fileName = zentry.getName();
				if (zentry.isDirectory()) {

					// Drops the last character, which for a directory entry is the trailing '/',
					// so "a/b/" becomes "a/b".
					String folderName = fileName.substring(0,
							fileName.length() - 1);
					File folder = new File(destPath + File.separator
							+ folderName);
					// Checked before anything is created, so an entry such as "../x" that resolves
					// outside destPath aborts the whole extraction with an IOException.
					if (!isInsideDir(temp, folder)) {
						throw new IOException("invalid zip entry: " + fileName);
					}
					folder.mkdirs();
				} else {
					File desFile = new File(destPath + File.separator
							+ fileName);
					if (!isInsideDir(temp, desFile)) {
						throw new IOException("invalid zip entry: " + fileName);
					}
					// Parent folders are made here because file entries can arrive before, or
					// without, their directory entries.
					desFile.getParentFile().mkdirs();
					desFile.createNewFile();
					os = new FileOutputStream(desFile);
					byte buffer[] = new byte[1024];
					int realLength = 0;
					while ((realLength = zinp.read(buffer)) != -1) {
						os.write(buffer, 0, realLength);
						os.flush();
					}
					os.close();
				}
			}
			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fins != null)
					fins.close();
				if (zinp != null)
					zinp.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		time = System.currentTimeMillis() - time;
		String msg = "total unzip time:" + (float) time / 1000 + "s by"
				+ zipFile;
		return success;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator stops "/out/dirX" from counting as inside "/out/dir".
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/** 图片名称 */
	public static String getPicName(String url) {
		if (url == null)
			return "";
		// Hashes the URL to a fixed-length name: 32 hex characters, or empty if MD5 is
		// unavailable.
		return toMD5(url);
	}

	/** 将大于0xff的字符转为UTF-8百分号编码 */
	public static String toUtf8String(String s) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 0 to 255 pass through unchanged, so 'é' (0xE9) stays as it is. Any other char
			// becomes its UTF-8 bytes, for example '€' becomes "%E2%82%AC".
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					b = new byte[0];
				}

				// Negative bytes are shifted into 0 to 255. Every byte of a multi-byte UTF-8
				// sequence is at least 0x80, so each yields exactly two hex digits.
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					if (k < 0)
						k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}

	/***
	 * 将字节流转换成十六进制字符串显示
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input gives null, not "".
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single-digit values, so 0x0F becomes "0f" rather than "f".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}


	/** 相关文件的class值 */
	public static final int ICON_FILE = 1;// icon
	public static final int SCREENSHOT_FILE = 2;// screenshot
	public static final int APK_FILE = 3;// 文件
	public static final int Top_Gallery_Pic = 4;// 首页顶部的图片
	/**
	 * Maps the type constants to their folders, each created if missing.
	 */
	public static String getStoragePathByType(Context context,int filetype) {
		
		String filePath;
        switch (filetype) {
        case ICON_FILE:
        	filePath = getSoftwareLOGOPath(context);
        	return filePath;
        case SCREENSHOT_FILE:
        	filePath = getScreenShotPath(context);
	        return filePath;
        case APK_FILE:
        	 filePath = getSoftwareFilePath(context);
        	 return filePath;
        case Top_Gallery_Pic:
          	filePath = getTop_Gallery_PicPath(context);
          	return filePath;
        // Any unknown type falls back to the icon folder.
        default:
        	filePath =getSoftwareLOGOPath(context);
            return filePath;
        }
	}
}
