/*
 * Deletes a tribe's class fields through del_tribe_classfields and reports the outcome as a
 * boolean. The result is true only when there was no timeout and the server's first property is
 * exactly "1". Any other reply, or any exception, leaves it false.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeClassApi {

    public static boolean timedOut;

    public static boolean deleteTribeClassFields(String classid) {
        timedOut = false;
        boolean status = false;
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(1);
            // The classid argument is sent under the key tribe_id.
            properties.put("tribe_id", classid);

            WebService webService = new WebService(AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("del_tribe_classfields", "urn:tribeInterfaceAction", properties);
            if (!webService.isTimeOut && "1".equals(result.getProperty(0).toString()))
                status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
