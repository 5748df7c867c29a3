/*
 * Reads a whole input stream into a UTF-8 string, optionally reporting progress as a percentage,
 * or reads a whole file into a byte array.
 */
package com.wellarix.smartpregnancy.utils;

import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	/* 读取输入流的全部数据 并转成字符串*/
	public static String readInputStream(InputStream in){
		try {
			ByteArrayOutputStream outStream=new ByteArrayOutputStream();
			// The buffer is 1 MiB; each read appends only the len bytes it actually returned.
			byte[] buffer1=new byte[1024*1024];
			int len=0;
			while((len=in.read(buffer1))!=-1){
				outStream.write(buffer1, 0, len);
			}
			in.close();
			outStream.close();
			byte[] data=outStream.toByteArray();
			// An empty stream and a failed read both return "", so callers can't tell the two
			// apart.
			return new String(data,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/* 读取输入流的全部数据 并转成字符串, 同时回调读取进度*/
	public static String readInputStream(long length,InputStream in,UserLoginActivity.ProgressUpdate progressUpdate){
		try {
			ByteArrayOutputStream outStream=new ByteArrayOutputStream();
			byte[] buffer1=new byte[1024*1024];
			int len=0;
			int offset = 0;
			while((len=in.read(buffer1))!=-1){
				outStream.write(buffer1, 0, len);
				offset += len;
				// Progress is reported only when length is positive, which avoids dividing by
				// zero; for example, 500,000 of 2,000,000 bytes read gives 25, and the int cast
				// truncates 52.4 to 52.
				if(length>0){
					float result  = (float) offset / length * 100.0F;
					progressUpdate.onPregressUpdate((int) result);
				}
			}
			in.close();
			outStream.close();
			byte[] data=outStream.toByteArray();
			return new String(data,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 从文件中读取字节流
	 * @param file
	 * @return
	 */
	public static byte[] getBytes(File file) {
		// Stays null if the file can't be opened or read, so null rather than an empty array marks
		// a failure; an empty file gives an empty array.
		byte[] buf = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
					1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = in.read(b)) != -1) {
				byteStream.write(b, 0, n);
			}
            in.close();
			byteStream.close();
			buf = byteStream.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also closes the stream when reading threw an exception.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buf;
	}
}
