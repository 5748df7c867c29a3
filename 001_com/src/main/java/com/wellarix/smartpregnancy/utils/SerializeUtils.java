/*
 * Turns a Serializable object into URL-encoded text and back, through a single instance that is
 * created lazily.
 */
package com.wellarix.smartpregnancy.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 序列化工具类
 *
 */
public class SerializeUtils {

	private SerializeUtils(){}
	private static SerializeUtils serializeUtils;

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null.
	 */
	public static SerializeUtils getInstance(){
		if(null==serializeUtils){
			synchronized (SerializeUtils.class) {
				if(null==serializeUtils){
					serializeUtils = new SerializeUtils();
				}
			}
		}
		return serializeUtils;
	}
	
	/**
	 * 序列化
	 * @param object
	 */
	public String Serialize(Object object) {  
		String serializeStr = null;
		try { 
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);  
			objectOutputStream.writeObject(object);  
			// ISO-8859-1 maps each byte value from 0 to 255 to exactly one char, so the bytes
			// survive as text; URL-encoding then turns non-ASCII chars into %XX sequences.
			serializeStr = byteArrayOutputStream.toString("ISO-8859-1");  
			serializeStr = URLEncoder.encode(serializeStr, "UTF-8");  
			objectOutputStream.close();  
			byteArrayOutputStream.close();  
		}  
		catch (IOException e) {  
			e.printStackTrace();  
			// NotSerializableException is an IOException, so an object that can't be serialized
			// also yields null.
			serializeStr = null;
		} 
		return serializeStr;  
	}  

	/**
	 * 反序列化
	 * @param serializeStr
	 * @return
	 */
	public Object deSerialization(String serializeStr) {  
		String redStr;
		Object object = null;
		try {  
			// Reverses Serialize: decoding the %XX sequences and re-encoding as ISO-8859-1 gives
			// back the original bytes; any failure, such as corrupt text or a class that isn't on
			// the classpath, returns null.
			redStr = URLDecoder.decode(serializeStr, "UTF-8");  
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));  
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);  
			object = objectInputStream.readObject();  
			objectInputStream.close();  
			byteArrayInputStream.close();  
		}  
		catch (Exception e) {  
			e.printStackTrace();  
			object = null;
		}  
		return object;  
	}  
}
