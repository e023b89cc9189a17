/*
 * Deletes a tribe's saved members for the logged-in user and returns the server's raw status text.
 * A timeout returns "-1" and sets timedOut. An exception returns "" because the catch leaves the
 * initial value, so the three outcomes stay distinguishable.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeMemberApi {

    public static boolean timedOut;

    public static String deleteTribeMembers(String tribeId) {
        timedOut = false;
        String status = "";
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(1);
            // The usid key carries the current user's UID, together with the target tribe_id.
            properties.put("usid", AppConfig.getUserInfo().getUID());
            properties.put("tribe_id", tribeId);

            WebService webService = new WebService(AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("del_tribe_save_members", "urn:tribeInterfaceAction", properties);
            if (webService.isTimeOut) {
                timedOut = true;
                status = "-1";
            } else
                status = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
