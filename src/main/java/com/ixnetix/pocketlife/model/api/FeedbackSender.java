/*
 * Sends the current user's feedback text to the share interface's add_feedBack SOAP operation. It
 * returns the reply's first property as a string, "2" on timeout, or null when the call throws or
 * returns no object.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

/**
 * 意见反馈
 */
public final class FeedbackSender {

	/**
	 * 发送意见反馈
	 * 
	 * @param s_Contents
	 *            意见内容
	 * @return 返回结果，超时为"2"
	 */

	public static String sendFeedback(String s_Contents) {

		String str = null;
		try {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("usid", AppConfig.getUserInfo().getUID());
			params.put("content", s_Contents);

			// A new service is built on every call, and its isTimeOut flag is read before the
			// reply is used.
			WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
			SoapObject returnSO = webService.getSoapObject(
					"add_feedBack", "urn:shareInterfaceAction", params);

			if (webService.isTimeOut) {
				str = "2";
			} else {
				if (returnSO != null && !"".equals(returnSO)) {
					str = returnSO.getProperty(0).toString();
				}
			}

		} catch (Exception e) {
			// Any exception is logged and leaves str null.
			Logger.error("sendAdvice", e.getMessage());
		}

		return str;

	}
}
