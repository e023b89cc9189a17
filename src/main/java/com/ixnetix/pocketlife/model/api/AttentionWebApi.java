/*
 * Sends a change of follow state between the logged-in user and a given buddy to a SOAP service,
 * and returns the reply's first property as text. The shared timedOut flag is cleared on entry and
 * is set only when the web service reports a timeout.
 */
package com.ixnetix.pocketlife.model.api;

import android.util.Log;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

/**
 * 关注
 * 
 */
public final class AttentionWebApi {
	public static boolean timedOut = false;

	// 操作
	public static String operateAttention(String buddyid, String state) {
		timedOut = false;
		String resultData = "";
		try {
			// 参数map
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>(
					1);
			data.put("uid", AppConfig.getUserInfo().getUSERNAME());
			data.put("buddyid", buddyid);
			data.put("state", state);
			WebService ws = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject so = ws.getSoapObject("OperGz",
					"urn:tribeInterfaceAction", data);
			if (!ws.isTimeOut) {
				if (so != null && !so.equals("")) {
					return so.getProperty(0).toString();
				}
			} else {
				timedOut = true;
				return "-1";
			}
		} catch (Exception e) {
			Logger.error("attentionAndCancle", e.getMessage());
			return "-1";
		}
		// Reached when the call did not time out but gave no reply object, so the caller gets an
		// empty string rather than the "-1" used for a timeout or an exception.
		Log.d("OperGz", "=============>resultData:" + resultData);
		return resultData;
	}

}
