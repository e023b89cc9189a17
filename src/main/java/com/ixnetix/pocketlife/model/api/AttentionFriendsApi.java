/*
 * Fetches the users that the signed-in user follows from a SOAP service and turns each item of the
 * JSON array in the reply into a FeedItem. getAttentionFriends sends the user's UID with the
 * caller's lastTid and pageSize, checks the WebService timeout flag before looking at the reply,
 * then reads the reply's first property as JSON text. The static timedOut flag is shared by every
 * call: it is cleared on entry and set only on a timeout, so a caller reads it right after the
 * call returns to learn why null came back.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class AttentionFriendsApi {
	public static boolean timedOut = false;
	
	/**
	 * 获得用户所关注的人
	 */
	public static List<FeedItem> getAttentionFriends(String lastTid, String pageSize) {
		// Cleared first so that a timeout from an earlier call does not carry over into this one.
		timedOut = false;
		List<FeedItem> feedItems = null;
		try {
			Map<String, Object> properties = new LinkedHashMap<String, Object>(
					0);
			properties.put("uid", AppConfig.getUserInfo().getUID());
			properties.put("lastTid", lastTid);
			properties.put("pageSize", pageSize);
			
			WebService webservice = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject soapObject = (SoapObject) webservice.getSoapObject("GetGzUser",
					"urn:shareInterfaceAction", properties);
			// A timeout returns null, as an empty reply does; timedOut tells the two apart.
			if (webservice.isTimeOut) {
				timedOut = true;
				return feedItems;
			}
			if (soapObject == null || soapObject.equals("")){
				return feedItems;
			}
			// Only the first property of the reply is read; if it is not JSON array text, the
			// JSONArray constructor throws and the call returns null.
			String str = soapObject.getProperty(0).toString();
			JSONArray jsonArray = new JSONArray(str);
			feedItems = new ArrayList<FeedItem>(jsonArray.length());
			// A missing key throws and ends the loop, and null comes back, as for a failure before
			// this list was made.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
				FeedItem feedItem = new FeedItem();
				// FeedItem fields hold user data here: UID goes into content, NICKNAME into time,
				// AGE into createTime, USERNAME into imageUrl, FACE into author, and so on, so
				// code reading these items has to follow this mapping, not the setter names.
				feedItem.setContent(jsonObjectRole.get("UID") == JSONObject.NULL ? "" : jsonObjectRole.getString("UID"));//用户ID
				feedItem.setTime(jsonObjectRole.get("NICKNAME") == JSONObject.NULL ? "" : jsonObjectRole.getString("NICKNAME"));//用户名称
				// AGE goes through toString(), so a numeric age such as 25 is stored as the text
				// "25".
				feedItem.setCreateTime(jsonObjectRole.get("AGE") == JSONObject.NULL ? "" : jsonObjectRole.get("AGE").toString());//年龄
				feedItem.setImageUrl(jsonObjectRole.get("USERNAME") == JSONObject.NULL ? "" : jsonObjectRole.getString("USERNAME"));//用户帐号
				feedItem.setAuthor(jsonObjectRole.get("FACE") == JSONObject.NULL ? "" : jsonObjectRole.getString("FACE"));//头像url
				feedItem.setType(jsonObjectRole.get("GENDER") == JSONObject.NULL ? "" : jsonObjectRole.getString("GENDER"));//性别
				feedItem.setLocation(jsonObjectRole.get("ABOUTME") == JSONObject.NULL ? "" : jsonObjectRole.getString("ABOUTME"));//简介
				feedItem.setSource(jsonObjectRole.get("PROVINCE") == JSONObject.NULL ? "" : jsonObjectRole.getString("PROVINCE"));//省
				feedItem.setLink(jsonObjectRole.get("CITY") == JSONObject.NULL ? "" : jsonObjectRole.getString("CITY"));//城市
				feedItems.add(feedItem);
			}
		} catch (Exception e) {
			// Items parsed before the failure are dropped along with the list.
			Logger.error("getMyAttentionFriend", e.getMessage());
			feedItems = null;
		}
		return feedItems;
	}
	
}
