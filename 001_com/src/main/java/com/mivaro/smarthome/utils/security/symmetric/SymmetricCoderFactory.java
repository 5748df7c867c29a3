/*
 * Maps an algorithm name to a coder instance created once when the class loads, so every caller
 * asking for the same name gets the same object.
 */
package com.mivaro.smarthome.utils.security.symmetric;

import com.mivaro.smarthome.utils.security.symmetric.impl.AESCoder;
import com.mivaro.smarthome.utils.security.symmetric.impl.DESCoder;

public class SymmetricCoderFactory {
	private  static SymmetricCoder aesCoder = new AESCoder();
	private  static SymmetricCoder desCoder = new DESCoder();
    private  static  final String AES = "AES";
    private  static  final String DES = "DES";
	
	public static SymmetricCoder getSymmetricCoder(final String algorithmal){
		if(algorithmal != null){
			if(algorithmal.equals(AES)){
				return aesCoder;
			}else if(algorithmal.equals(DES)){
				return  desCoder;
			}
		}
		// Matching is exact and case-sensitive, so null, "aes" or any other name yields null and
		// callers must check the result.
		return null;
	}
	
	
}
