/*
 * Sends a new tribe's details to the tribe service's add_ofmucroom operation and turns the reply
 * into a result string. The caller gets "-1" on timeout, "2" when any exception is thrown while
 * building or sending the request, the first property of a non-null reply as text, and an empty
 * string otherwise.
 */
package com.ixnetix.pocketlife.model.api;

import android.util.Log;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeCreator {

    public static boolean timedOut;

    public static String createTribe(TribeInfo tribe) {
        timedOut = false;
        String resultData = "";
        try {
            LinkedHashMap<String, Object> pairMap =
                    new LinkedHashMap<String, Object>(1);
            // The current user's uid and username come from AppConfig, so a user must be loaded
            // there before calling.
            pairMap.put("uid", AppConfig.getUserInfo().getUID());
            pairMap.put("username", AppConfig.getUserInfo().getUSERNAME());
            pairMap.put("name", tribe.getTribeName());
            pairMap.put("desc", tribe.getDescription());
            pairMap.put("class_id", tribe.getTribeType().getTypeId());
            pairMap.put("province", tribe.getProvince());
            pairMap.put("city", tribe.getCity());
            pairMap.put("face", tribe.getFace());
            // Optional music name and url are sent as empty strings when null; card_yz falls back
            // to "0", and role_yz is always "0".
            pairMap.put("oldname",
                    tribe.getMusicName() == null ? "" : tribe.getMusicName());
            pairMap.put("mp3url",
                    tribe.getMusicUrl() == null ? "" : tribe.getMusicUrl());
            pairMap.put("card_yz",
                    tribe.getAuthentication() == null ? "0" : tribe
                            .getAuthentication());
            pairMap.put("role_yz", "0");
            WebService webService =
                    new WebService(AppConfig.tribeInterfaceUrl,
                            AppConfig.mobileWsdlNamespace,
                            5000);
            SoapObject result =
                    webService.getSoapObject("add_ofmucroom",
                            "urn:tribeInterfaceAction", pairMap);
            if (webService.isTimeOut) {
                return "-1";
            }
            if (result != null && !result.equals("")) {
                return result.getProperty(0).toString();
            }
        } catch (Exception e) {
            return "2";
        }
        Log.d("add_ofmucroom", "=============>resultData " + resultData);
        // Reached when the reply check fails, so the value logged and returned is the empty
        // string.
        return resultData;
    }

}
