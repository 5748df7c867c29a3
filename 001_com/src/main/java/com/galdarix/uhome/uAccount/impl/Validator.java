/*
 * Static string checks used to reject arguments before a request is built: emptiness, length
 * ranges, and regular-expression tests for mobile numbers, email addresses, digits only and
 * special characters. Each method keeps no state, and each pattern is compiled again on every
 * call.
 */
package com.galdarix.uhome.uAccount.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
    public Validator() {
    }

    public static Boolean alwaysValid(String value) {
        return Boolean.valueOf(true);
    }

    public static Boolean isValidUsername(String value) {
        // Both must hold: a length of 3 to 15 and none of the listed special characters.
        return isLengthInRange(3, 15, value) && hasNoSpecialChars(value)?Boolean.TRUE:Boolean.FALSE;
    }

    public static Boolean isValidPassword(String value) {
        return isLengthInRange(6, 20, value)?Boolean.TRUE:Boolean.FALSE;
    }

    public static Boolean isValidMobile(String mobile) {
    	// Exactly 11 digits with a leading 1, so 10000000000 passes, while 2000000000 and
    	// 100000000000 fail.
    	Pattern pattern = Pattern.compile("^1[0-9]{10}$");
    	return Boolean.valueOf(pattern.matcher(mobile).matches());
    }
    
    
    public static Boolean isValidEmail(String email) {
    	Pattern pattern = Pattern.compile("^\\w+([.+-]\\w+)*@\\w+([.-]\\w+)*(\\.\\w{2,5})+$");
    	return Boolean.valueOf(pattern.matcher(email).matches());
    }

    public static Boolean hasNoSpecialChars(String value) {
        // matches() requires the whole value to be one or more characters outside the listed set.
        // An empty string fails, and so does any value containing a quote, slash, percent or other
        // listed character.
        Pattern pattern = Pattern.compile("[^'\"\\-\\\\/:;*?<>|%&#+]{1,}");
        return Boolean.valueOf(pattern.matcher(value).matches());
    }
    
    
    public static boolean isDigitsOnly(String str) {
    	// The asterisk allows zero digits, so an empty string returns true.
    	Pattern pattern = Pattern.compile("[0-9]*");
    	Matcher m = pattern.matcher(str);
    	if (!m.matches()) {
    		return false;
    	}
    	return true;
    }
    

    public static Boolean isLengthInRange(int min, int max, String value) {
        return value.length() >= min && value.length() <= max?Boolean.TRUE:Boolean.FALSE;
    }

    /**
     * @return 返回真，则参数无效
     */
    public static boolean isEmpty(Object input){
    	// equals("") is true only for an empty String, so whitespace-only strings and non-String
    	// objects count as non-empty.
    	if(input==null||input.equals("")){
    		return true;
    	}
    	return false;
    }
    
    public static void main(String[] args){
    	new Validator();
    	System.out.println("check:"+Validator.isDigitsOnly("1111123444"));
    }
}
