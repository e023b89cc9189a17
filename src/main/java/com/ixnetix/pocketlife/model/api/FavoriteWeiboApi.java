/*
 * Fetches the signed-in user's favorited posts from the SOAP operation GetScWeibo and maps each
 * item of the JSON array in the reply to a MicroBoInfo. The request carries the user's UID, a
 * fixed pageState of "0", and the caller's lastTid and pageSize. As in the other calls of this
 * package, a static timedOut flag is cleared on entry and set only when the WebService reports a
 * timeout, and the list comes back null on any failure. Forwarded content is never filled in:
 * every item gets a null MicroBoForwar.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.MicroBoInfo;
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

public final class FavoriteWeiboApi {
	/**
	 * Shared by all callers of getFavoriteWeibos; read it right after a call that returned null to
	 * see whether the cause was a timeout, since the next call resets it.
	 */
	public static boolean timedOut = false;
	
	public static List<MicroBoInfo> getFavoriteWeibos(String lastTid, String pageSize) {
		timedOut = false;
		List<MicroBoInfo> microBoInfos = null;
		try {
			// LinkedHashMap keeps the properties in the order they are put, so uid, pageState,
			// lastTid and pageSize reach WebService in that order.
			Map<String, Object> properties = new LinkedHashMap<String, Object>(
					0);
			properties.put("uid", AppConfig.getUserInfo().getUID());
			// pageState is always sent as "0"; lastTid and pageSize come from the caller
			// unchanged.
			properties.put("pageState", "0");
			properties.put("lastTid", lastTid);
			properties.put("pageSize", pageSize);
			
			WebService webservice = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject soapObject = (SoapObject) webservice.getSoapObject("GetScWeibo",
					"urn:shareInterfaceAction", properties);
			if (webservice.isTimeOut) {
				timedOut = true;
				return microBoInfos;
			}
			if (soapObject == null || soapObject.equals("")){
				return microBoInfos;
			}
			// Only the reply's first property is read; it has to hold the whole result as JSON
			// array text, or the constructor below throws and the call returns null.
			String str = soapObject.getProperty(0).toString();
			JSONArray jsonArray = new JSONArray(str);
			// The result is null on a timeout, on an empty reply, or on an exception before this
			// point. A missing key in a later item also gives null.
			microBoInfos = new ArrayList<MicroBoInfo>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
				MicroBoInfo microBoInfo = new MicroBoInfo();
				// A JSON null takes the fallback of its field.
				microBoInfo.setUserid(jsonObjectRole.get("UID") == JSONObject.NULL ? "" : jsonObjectRole.get("UID").toString());// 用户id
				microBoInfo.setDateline(jsonObjectRole.get("DATELINE") == JSONObject.NULL ? "" : jsonObjectRole.get("DATELINE").toString());// 创建时间
				microBoInfo.setTid(jsonObjectRole.get("TID") == JSONObject.NULL ? "" : jsonObjectRole.get("TID").toString());// tid
				microBoInfo.setForwards(jsonObjectRole.get("FORWARDS") == JSONObject.NULL ? "" : jsonObjectRole.get("FORWARDS").toString());// 转发数
				microBoInfo.setReplys(jsonObjectRole.get("REPLYS") == JSONObject.NULL ? "" : jsonObjectRole.get("REPLYS").toString());// 评论数
				microBoInfo.setTotid(jsonObjectRole.get("TOTID") == JSONObject.NULL ? "" : jsonObjectRole.get("TOTID").toString());// 微博的ID
				microBoInfo.setTOUID(jsonObjectRole.get("TOUID") == JSONObject.NULL ? "" : jsonObjectRole.get("TOUID").toString());
				microBoInfo.setVideoImg(jsonObjectRole.get("IMG_FIRST") == JSONObject.NULL ? "" : jsonObjectRole.get("IMG_FIRST").toString());// 视频缩略图
				microBoInfo.setUserNickname(jsonObjectRole.get("NICKNAME") == JSONObject.NULL ? "" : jsonObjectRole.get("NICKNAME").toString());//用户名称
				microBoInfo.setUserHeadimg(jsonObjectRole.get("FACE") == JSONObject.NULL ? "" : jsonObjectRole.get("FACE").toString());//头像url
				microBoInfo.setImageUrl(jsonObjectRole.get("PHOTO") == JSONObject.NULL ? "" : jsonObjectRole.get("PHOTO").toString());//图片url
				microBoInfo.setVideoLink(jsonObjectRole.get("VIDEO_LINK") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEO_LINK").toString());
				microBoInfo.setVideoUrl(jsonObjectRole.get("VIDEO_URL") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEO_URL").toString());
				microBoInfo.setPhotoframe(jsonObjectRole.get("PHOTOFRAME") == JSONObject.NULL ? "" : jsonObjectRole.get("PHOTOFRAME").toString());//相框路径
				microBoInfo.setMUSICID(jsonObjectRole.get("MUSICID") == JSONObject.NULL ? "" : jsonObjectRole.get("MUSICID").toString());
				microBoInfo.setIMAGEID(jsonObjectRole.get("IMAGEID") == JSONObject.NULL ? "" : jsonObjectRole.get("IMAGEID").toString());
				microBoInfo.setVIDEOID(jsonObjectRole.get("VIDEOID") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEOID").toString());
				microBoInfo.setSendFrom(jsonObjectRole.get("FROM") == JSONObject.NULL ? "" : jsonObjectRole.get("FROM").toString());
				microBoInfo.setContent(jsonObjectRole.get("CONTENT") == JSONObject.NULL ? "" : jsonObjectRole.get("CONTENT").toString());
				// Favorites get no forwarded post in this mapping, so code that shows the item
				// finds null here, not an empty MicroBoForwar.
				microBoInfo.setMicroBoForwar(null);
				microBoInfos.add(microBoInfo);
			}
		} catch (Exception e) {
			// The list built so far is dropped, so items parsed before the failure are lost too.
			Logger.error("GetSCMicroBoInfo", e.getMessage());
			microBoInfos = null;
		}
		return microBoInfos;
	}
}
