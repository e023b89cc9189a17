/*
 * Asks a SOAP share service whether a topic id exists and returns the reply's first property as
 * text, leaving its meaning to the caller.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TopicWebApi {

	public static boolean timedOut = false;

	/**
	 * Returns null on timeout, on an empty reply or on any exception. An exception leaves timedOut unchanged.
	 */
	public static String checkTopicExist(int topicId) {
		try {
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("tid", topicId);
			WebService ws = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject so = ws.getSoapObject("chk_topic_exist",
					"urn:shareInterfaceAction", data);
			// timedOut is set on both sides of this check, but only after a request completes
			// without throwing.
			if (!ws.isTimeOut) {
				timedOut = false;
				if (so != null && !"".equals(so)) {
					return so.getProperty(0).toString();
				}
			} else {
				timedOut = true;
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}

}
