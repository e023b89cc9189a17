/*
 * Deletes a post by tid on behalf of the logged-in user through deleteTopicByTid. It returns the
 * server's first property as text. The result is null on a timeout, on an empty reply or on an
 * exception, and the exception message is logged under "delete".
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TopicApi {
	
	public static boolean timedOut = false;
	
	/**
	 * 删除微吧
	 */
	public static String deleteTopicByTid(String tid) {
		
		String resultData = null;
		timedOut = false;
        try {
        	LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            // The uid comes from stored user info and goes out before tid.
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("tid", tid);
            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("deleteTopicByTid", "urn:shareInterfaceAction", properties);
            if (webService.isTimeOut)
            	return resultData;
            if (result != null && !result.equals("")) {
            	resultData = result.getProperty(0).toString();
            }
        } catch (Exception e) {
        	Logger.error("delete", e.getMessage());
        }
        return resultData;
	}
	
}
