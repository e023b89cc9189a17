/*
 * Fetches one page of video entries from the get_tribe_sharevideo SOAP operation and returns each
 * JSON object as a flat map of key to string value, with no fixed field list. A timeout gives an
 * empty list, a parse error keeps the entries read before it, and null is never returned.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 这个控制器实现从服务器上实时抓取视频列表
 * 
 */
public final class TribeVideoLoader {

	public static List<Map<String, String>> loadTribeVideos(String lastTid, String pageSize) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		// 配置请求方法名称和SoapObject对象
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("usid", AppConfig.getUserInfo().getUID());
		params.put("lastTid", lastTid);
		params.put("pageSize", pageSize);

		WebService ws = new WebService(AppConfig.shareInterfaceUrl,
				AppConfig.mobileWsdlNamespace, 5000);
		// This request uses the action urn:shareInterface and runs outside the try block, so
		// exceptions while building or sending it reach the caller.
		SoapObject soapObject = ws.getSoapObject("get_tribe_sharevideo",
				"urn:shareInterface", params);
		if (!ws.isTimeOut) {
			try {
				String jsArray = soapObject.getProperty(0).toString();
				JSONArray jsonArrays = new JSONArray(jsArray);
				for (int i = 0; i < jsonArrays.length(); i++) {
					JSONObject jsonObject = jsonArrays.getJSONObject(i);
					Map<String, String> videoInfo = new HashMap<String, String>();
					// 将每个字段原样转为字符串
					Iterator<String> itKey = jsonObject.keys();
					while (itKey.hasNext()) {
						String name = itKey.next();
						// Nested objects or arrays become their JSON text, and a JSON null becomes
						// the string "null"; the HashMap keeps no key order.
						String value = jsonObject.get(name).toString();
						videoInfo.put(name, value);
					}

					result.add(videoInfo);
				}
			} catch (Exception e) {
				// Entries added before the failure stay in the returned list; the exception is
				// only printed.
				e.printStackTrace();
			}

		}
		return result;
	}
}
