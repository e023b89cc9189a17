/*
 * Returns the lowercase hexadecimal MD5 of the string's default-charset bytes, or an empty string
 * if MD5 is unavailable.
 */
package com.ixnetix.pocketlife.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(String str) {
		String oldString = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] encrypt = digest.digest();
			
			StringBuffer sb = new StringBuffer("");  
			for (int offset = 0; offset < encrypt.length; offset++) {  
				// Bytes are signed, so adding 256 maps them to 0..255, and values under 16 get a
				// leading zero: -1 gives "ff" and 10 gives "0a".
				int i = encrypt[offset];  
				if(i<0)  
					i+=256;  
				if(i<16)  
					sb.append("0");  
				sb.append(Integer.toHexString(i));  
			}  
			oldString = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return oldString;
	}
}
