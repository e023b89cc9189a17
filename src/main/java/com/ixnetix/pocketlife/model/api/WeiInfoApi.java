/*
 * Sends the logged-in user's uid with tid and tuid to ScWeiInfo and returns the reply's first
 * property as text. The result is null on a timeout, on an empty reply or on an exception, and
 * exceptions are dropped without logging. A timeout also sets timedOut to true.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class WeiInfoApi {
	
	public static boolean timedOut = false;
	
	public static String getWeiInfo(int tid, int tuid) {
        String resultData = null;
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("tid", tid);
            properties.put("tuid", tuid);

            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("ScWeiInfo", "urn:shareInterfaceAction", properties);
            // On a timeout, resultData keeps its initial null.
            if (webService.isTimeOut)
                timedOut = true;
            else if (result != null && !result.equals(""))
                resultData = result.getProperty(0).toString();
        } catch (Exception e) {
        }
        return resultData;
	}
}
