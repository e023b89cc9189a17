/*
 * Sends a tribe's edited profile fields to a SOAP tribe service and returns the reply's first
 * property as text. The result stays an empty string on a timeout or on any exception, so only
 * timedOut tells a timeout apart from a failed call.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeWebApi {

	public static boolean timedOut = false;

	public static String updateTribeName(TribeInfo tribe) {
		timedOut = false;
		String result = "";
		try {
			String address = AppConfig.tribeInterfaceUrl;
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>(
					1);
			data.put("tribe_id", tribe.getTribeId());
			data.put("tribe_name", tribe.getTribeName());
			data.put("desc", tribe.getDescription());
			// getTribeType() must not be null; if it is, the exception is caught and the method
			// returns an empty string.
			data.put("class_id", tribe.getTribeType().getTypeId());
			data.put("province", tribe.getProvince());
			data.put("city", tribe.getCity());
			data.put("face", tribe.getFace());
			data.put("oldname", tribe.getMusicName());
			data.put("mp3url", tribe.getMusicUrl());
			data.put("card_yz", tribe.getAuthentication());
			// role_yz is sent as the fixed value "0", whatever the tribe holds.
			data.put("role_yz", "0");

			WebService ws = new WebService(address,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject so = ws.getSoapObject("upd_tribe_roomname",
					"urn:tribeInterfaceAction", data);
			if (!ws.isTimeOut) {
				result = so.getProperty(0).toString();
			} else {
				timedOut = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
