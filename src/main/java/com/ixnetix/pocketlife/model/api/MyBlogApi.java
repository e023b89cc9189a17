/*
 * Fetches the signed-in user's own posts from the SOAP operation GetMyWeiboinfo and maps each item
 * of the returned JSON array to a MicroBoInfo. Any forwarded post in forwardArray is parsed into a
 * single MicroBoForwar. The request carries the UID, pageState "0", the caller's lastTid and
 * pageSize, and the participate value under the key canyu. The static timedOut flag is cleared on
 * entry and set only on a timeout. Null is returned on a timeout, an empty reply or any exception,
 * so callers check timedOut to tell these apart.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.MicroBoForwar;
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

public final class MyBlogApi {
	/**
	 * Static and shared by every call; it reflects only the latest call, so read it before calling
	 * again.
	 */
	public static boolean timedOut = false;
	
	public static List<MicroBoInfo> getMyBlogs(String lastTid, String pageSize, String participate) {
		timedOut = false;
		List<MicroBoInfo> micBoInfos = null;
		try {
			// LinkedHashMap keeps the properties in the order they are put, so uid, pageState,
			// lastTid, pageSize and canyu reach WebService in that order.
			Map<String, Object> properties = new LinkedHashMap<String, Object>(0);
			properties.put("uid", AppConfig.getUserInfo().getUID());
			properties.put("pageState", "0");
			properties.put("lastTid", lastTid);
			properties.put("pageSize", pageSize);
			// participate is sent as given, with no check, under the property name canyu.
			properties.put("canyu", participate);
			
			WebService webservice = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject soapObject = (SoapObject) webservice.getSoapObject("GetMyWeiboinfo",
					"urn:shareInterfaceAction", properties);
			if (webservice.isTimeOut) {
				timedOut = true;
				return micBoInfos;
			}
			if (soapObject == null || soapObject.equals("")){
				return micBoInfos;
			}
			// Only the reply's first property is read; text that is not a JSON array makes the
			// constructor throw and the call return null.
			String str = soapObject.getProperty(0).toString();
			JSONArray jsonArray = new JSONArray(str);
			// The result is null on a timeout, on an empty reply, or on any exception before this
			// point. An empty array gives an empty list. A missing key in a later item also gives
			// null.
			micBoInfos = new ArrayList<MicroBoInfo>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
				MicroBoInfo microBoInfo = new MicroBoInfo();
				// A JSON null takes the fallback of its field.
				microBoInfo.setTid(jsonObjectRole.get("TID") == JSONObject.NULL ? "" : jsonObjectRole.get("TID").toString());
				microBoInfo.setContent(jsonObjectRole.get("CONTENT") == JSONObject.NULL ? "" : jsonObjectRole.get("CONTENT").toString());
				microBoInfo.setDateline(jsonObjectRole.get("DATELINE") == JSONObject.NULL ? "" : jsonObjectRole.get("DATELINE").toString());
				microBoInfo.setForwards(jsonObjectRole.get("FORWARDS") == JSONObject.NULL ? "" : jsonObjectRole.get("FORWARDS").toString());
				microBoInfo.setImageUrl(jsonObjectRole.get("PHOTO") == JSONObject.NULL ? "" : jsonObjectRole.get("PHOTO").toString());
				microBoInfo.setReplys(jsonObjectRole.get("REPLYS") == JSONObject.NULL ? "" : jsonObjectRole.get("REPLYS").toString());
				microBoInfo.setSendFrom(jsonObjectRole.get("FROM") == JSONObject.NULL ? "" : jsonObjectRole.get("FROM").toString());
				// totid is filled from ROOTTID in this call, not from a TOTID key as in
				// FavoriteWeiboApi.
				microBoInfo.setTotid(jsonObjectRole.get("ROOTTID") == JSONObject.NULL ? "" : jsonObjectRole.get("ROOTTID").toString());
				microBoInfo.setUserHeadimg(jsonObjectRole.get("FACE") == JSONObject.NULL ? "" : jsonObjectRole.get("FACE").toString());
				microBoInfo.setUserid(jsonObjectRole.get("UID") == JSONObject.NULL ? "" : jsonObjectRole.get("UID").toString());
				microBoInfo.setUserNickname(jsonObjectRole.get("NICKNAME") == JSONObject.NULL ? "" : jsonObjectRole.get("NICKNAME").toString());
				microBoInfo.setVideoImg(jsonObjectRole.get("IMG_FIRST") == JSONObject.NULL ? "" : jsonObjectRole.get("IMG_FIRST").toString());
				microBoInfo.setVideoLink(jsonObjectRole.get("VIDEO_LINK") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEO_LINK").toString());
				microBoInfo.setVideoUrl(jsonObjectRole.get("VIDEO_URL") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEO_URL").toString());
				microBoInfo.setVIDEOID(jsonObjectRole.get("VIDEOID") == JSONObject.NULL ? "" : jsonObjectRole.get("VIDEOID").toString());
				microBoInfo.setMUSICID(jsonObjectRole.get("MUSICID") == JSONObject.NULL ? "" : jsonObjectRole.get("MUSICID").toString());
				microBoInfo.setIMAGEID(jsonObjectRole.get("IMAGEID") == JSONObject.NULL ? "" : jsonObjectRole.get("IMAGEID").toString());
				microBoInfo.setTYPE(jsonObjectRole.get("TYPE") == JSONObject.NULL ? "" : jsonObjectRole.get("TYPE").toString());
				microBoInfo.setPhotoframe(jsonObjectRole.get("PHOTOFRAME") == JSONObject.NULL ? "" : jsonObjectRole.get("PHOTOFRAME").toString());
				
				// Every item needs a forwardArray key; a missing one throws and the whole list is
				// lost.
				String str2 = jsonObjectRole.getString("forwardArray");
				// trim() lets "[]" with surrounding spaces, such as " [] ", still count as no
				// forward; "[ ]" with an inner space is still parsed below.
				if (!str2.trim().equals("[]")) {
					MicroBoForwar microBoForwar = new MicroBoForwar();
					// Wrapping in brackets expects one object or comma-separated objects: "{...}"
					// gives one element and "{...},{...}" two. Text that is already an array ends
					// up nested, getJSONObject throws, and the call returns null.
					JSONArray jsonArray2 = new JSONArray("["+str2+"]");
					// All elements write into one MicroBoForwar, so when there are several, the
					// last object's values are the ones kept.
					for(int j=0; j<jsonArray2.length(); j++){
						JSONObject jsonObjectRole3 = jsonArray2.getJSONObject(j);
						microBoForwar.setFtid(jsonObjectRole3.get("TID")== JSONObject.NULL ? "" : jsonObjectRole3.getString("TID"));
						microBoForwar.setFcontent(jsonObjectRole3.get("CONTENT")== JSONObject.NULL ? "" : jsonObjectRole3.getString("CONTENT"));
						microBoForwar.setFimg(jsonObjectRole3.get("PHOTO")== JSONObject.NULL ? "" : jsonObjectRole3.getString("PHOTO"));
						microBoForwar.setFvideoImg(jsonObjectRole3.get("IMG_FIRST")== JSONObject.NULL ? "" : jsonObjectRole3.getString("IMG_FIRST"));
						microBoForwar.setFvideolink(jsonObjectRole3.get("VIDEO_LINK")== JSONObject.NULL ? "" : jsonObjectRole3.getString("VIDEO_LINK"));
						microBoForwar.setFvideourl(jsonObjectRole3.get("VIDEO_URL")== JSONObject.NULL ? "" : jsonObjectRole3.getString("VIDEO_URL"));
						// Forward objects here also carry FORWARDS and REPLYS counts, and their
						// frame path is read from FPHOTOFRAME, not PHOTOFRAME.
						microBoForwar.setFORWARDS(jsonObjectRole3.get("FORWARDS")== JSONObject.NULL ? "" : jsonObjectRole3.getString("FORWARDS"));
						microBoForwar.setREPLYS(jsonObjectRole3.get("REPLYS")== JSONObject.NULL ? "" : jsonObjectRole3.getString("REPLYS"));
						microBoForwar.setFnickname(jsonObjectRole3.get("NICKNAME") == JSONObject.NULL ? "" : jsonObjectRole3.get("NICKNAME").toString());
						microBoForwar.setFusername(jsonObjectRole3.get("USERNAME") == JSONObject.NULL ? "" : jsonObjectRole3.get("USERNAME").toString());
						microBoForwar.setFphotoframe(jsonObjectRole3.get("FPHOTOFRAME") == JSONObject.NULL ? "" : jsonObjectRole3.getString("FPHOTOFRAME"));
					}
					microBoInfo.setMicroBoForwar(microBoForwar);
				} else {
					microBoInfo.setMicroBoForwar(null);
				}
				micBoInfos.add(microBoInfo);
			}
		} catch (Exception e) {
			// The list built so far is dropped, so one bad item or forward block discards every
			// item.
			Logger.error("myBlog", e.getMessage());
			micBoInfos = null;
		}
		return micBoInfos;
	}
}
