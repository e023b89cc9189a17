/*
 * Sends text messages through the default SmsManager and reads the SIM subscriber id and line
 * number through TelephonyManager, using the context given at construction. The lookups turn a
 * null platform value into "" and any exception into "-1", and sendSms returns false instead of
 * throwing.
 */
package com.ixnetix.pocketlife.utils;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.util.List;

public final class MobilePhoneUtil {
	private final String tag = "MobilePhoneUtil";
	private Context context;
	
	public MobilePhoneUtil(Context ctx){
		context = ctx;
	}
	
	/**
	 * 点对点短信 <br/>
	 * 短信内容用divideMessage方法分割后逐条发送<br/>
	 * 
	 * @param sendMobile 点对点短信收信人
	 * @param content 点对点短信内容
	 * @return
	 */
	public static boolean sendSms(String sendMobile, String content) {
		boolean result = false;
		
		try {
			// Sending is skipped only when both number and content are empty. A null argument
			// throws here, is caught, and returns false.
			if (!sendMobile.equals("") || !content.equals("")) {
	            SmsManager smsManager = SmsManager.getDefault();
	            // divideMessage splits long text into parts that each fit one SMS, and each part
	            // is sent with no sent or delivery intents.
	            List<String> messages = smsManager.divideMessage(content);
	            for(String msg:messages){
	            	smsManager.sendTextMessage(sendMobile, null, msg, null, null);
	            	Logger.debug("MobilePhoneUtil", "--发送短信中---");
	            }
	            result =true;
	        }
		} catch (Exception e) {
			result =false;
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获取手机imsi号码，出错时返回"-1"
	 */
	public final String getImsi(){
		String imsi = "";
		try{
		    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    imsi = tm.getSubscriberId();
		    
		    if (imsi == null) {
		    	imsi="";
		    }
		    
		    Logger.debug(tag, "手机IMSI号码:"+imsi);
		}catch(Exception ex){
			return "-1";
		}
		
		return imsi;
	}
	
	/**
	 * 获取本机号码（去掉86前缀），出错时返回"-1"
	 */
	public final String getPhoneNumber(){
		String phoneNum = "";
		try{
		    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    phoneNum = tm.getLine1Number();
		    
		    if (phoneNum == null) {
		    	phoneNum="";
		    }
		    // replace removes every "+86", not only a leading one, so "+8612345678901" becomes
		    // "12345678901". A bare "86" prefix is cut with substring(2) instead.
		    if(phoneNum.startsWith("+86")){
		    	phoneNum = phoneNum.replace("+86", "");
		    	Logger.debug(tag, "手机号码:"+phoneNum);
		    }else if(phoneNum.startsWith("86")){
		    	phoneNum = phoneNum.substring(2);
		    	Logger.debug(tag, "手机号码:"+phoneNum);
		    }
		   
		}catch(Exception ex){
			return "-1";
		}
		
		return phoneNum;
	}	
}
