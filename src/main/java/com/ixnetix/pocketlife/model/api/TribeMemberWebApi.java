/*
 * Adds a user to a tribe through a SOAP call and maps the reply to an int code; timedOut is
 * cleared on entry and set on a timeout.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class TribeMemberWebApi {

	public static boolean timedOut = false;

	public static int addTribeMember(String tribeId, String userId) {
		timedOut = false;
		int result = 1;
		try {
			WebService ws = new WebService(AppConfig.tribeInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			ws.setTimeout(5000);
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("tribe_id", tribeId);
			data.put("userid", userId);
			SoapObject so = ws.getSoapObject("add_tribe_save_members",
					"urn:tribeInterfaceAction", data);
			if (!ws.isTimeOut) {
				// A reply of "1" gives 1 and "4" gives 4; any other reply, a timeout, or an
				// exception such as a null reply gives 0.
				if ("1".equals(so.getProperty(0).toString())) {
					result = 1;
				} else if ("4".equals(so.getProperty(0).toString())) {
					result = 4;
				} else {
					result = 0;
				}
			} else {
				result = 0;
				timedOut = true;
			}
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

}
