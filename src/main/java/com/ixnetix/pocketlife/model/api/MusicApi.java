/*
 * Deletes one background music entry by id through the tribe interface and returns the server's
 * status text from the reply's first property. The value "-1" covers a timeout, an empty reply and
 * any exception. Every outcome, success or not, is logged at debug level with the music id.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class MusicApi {

    public static String deleteBackgroundMusic(String musicId) {
        // Starts at "-1", so any path that does not read the reply returns "-1".
        String status = "-1";
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(1);
            properties.put("musicid", musicId);

            WebService webService = new WebService(AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("del_ofmucroom_music", "urn:tribeInterfaceAction", properties);
            if (webService.isTimeOut)
                status = "-1";
            else if (result != null && !result.equals(""))
                status = result.getProperty(0).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("DelOfmucroomMusic", "删除背景音乐：音乐id=" + musicId + " ,接口返回值=" + status);
        return status;
    }
}
