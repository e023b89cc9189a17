/*
 * Calls the chk_tribe_save_members operation for a tribe and the current user, and returns true
 * only when the reply's first property is the text "1".
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeSaveChecker {

    public static boolean checkMembers(String tribeId) {
        timedOut = false;
        boolean result = false;
        try {
            WebService webService =
                    new WebService(AppConfig.tribeInterfaceUrl,
                            AppConfig.mobileWsdlNamespace, 5000);
            webService.setTimeout(5000);
            LinkedHashMap<String, Object> propMap = new LinkedHashMap<String, Object>();
            propMap.put("tribe_id", tribeId);
            propMap.put("user_id", AppConfig.getUserInfo().getUID());
            SoapObject response =
                    webService.getSoapObject("chk_tribe_save_members",
                            "urn:tribeInterfaceAction", propMap);
            // A timeout and a thrown exception both return false; only the timeout also sets the
            // static timedOut flag, which is how a caller can tell them apart.
            if (webService.isTimeOut) {
                timedOut = true;
                return result;
            }
            result = "1".equals(response.getProperty(0).toString());
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    public static boolean timedOut;

}
