package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TopicWebApi {

	public static boolean timedOut = false;

	/**
	 * Holds the last non-empty reply. An empty response returns this value from an earlier call.
	 */
	private static String lastResult = null;

	/**
	 * Returns null on timeout or on any exception. An exception leaves timedOut unchanged.
	 */
	public static String checkTopicExist(int topicId) {
		try {
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("tid", topicId);
			WebService ws = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject so = ws.getSoapObject("chk_topic_exist",
					"urn:shareInterfaceAction", data);
			if (!ws.isTimeOut) {
				timedOut = false;
				if (so != null && !"".equals(so)) {
					lastResult = so.getProperty(0).toString();
					return lastResult;
				}
			} else {
				timedOut = true;
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
		return lastResult;
	}

}
