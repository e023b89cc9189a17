/*
 * Fetches posts of popular users from the SOAP operation get_hotUserInfo and maps each item of the
 * returned JSON array to a MicroBoInfo, including user details such as province, city, age and
 * gender. Each item may carry a forwarded post in forwards_array, which is parsed into one
 * MicroBoForwar attached to the item, or null when that text is "[]". The request sends the
 * signed-in user's UID, pageState "0", and the caller's lastTid and pageSize. The static timedOut
 * flag is cleared on entry and set only on a timeout; any failure, including a bad forward block,
 * gives a null list.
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

public final class HotUserApi {
	/**
	 * Static and shared: any later call resets it, so read it right after the call whose null
	 * result needs explaining.
	 */
	public static boolean timedOut = false;
	
	public static List<MicroBoInfo> getHotUsers(String lastTid, String pageSize) {
		timedOut = false;
		List<MicroBoInfo> microBoInfos = null;
		try {
			Map<String, Object> properties = new LinkedHashMap<String, Object>(
					0);
			// uid, pageState, lastTid and pageSize go into a LinkedHashMap, so they keep this
			// insertion order.
			properties.put("uid", AppConfig.getUserInfo().getUID());
			properties.put("pageState", "0");
			properties.put("lastTid", lastTid);
			properties.put("pageSize", pageSize);
			
			WebService webservice = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject soapObject = (SoapObject) webservice.getSoapObject("get_hotUserInfo",
					"urn:shareInterfaceAction", properties);
			if (webservice.isTimeOut) {
				timedOut = true;
				return microBoInfos;
			}
			if (soapObject == null || soapObject.equals("")){
				return microBoInfos;
			}
			// Only the first property of the reply is read; it has to be JSON array text,
			// otherwise JSONArray throws and the call returns null.
			String str = soapObject.getProperty(0).toString();
			JSONArray jsonArray = new JSONArray(str);
			// The result is null on a timeout, on an empty reply, or on an exception before this
			// point. An empty array gives an empty list. A missing key in a later item also gives
			// null.
			microBoInfos = new ArrayList<MicroBoInfo>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
				MicroBoInfo microBoInfo = new MicroBoInfo();
	            // A JSON null takes the fallback of its field; any other value is stored as its
	            // text.
	            microBoInfo.setTid(jsonObjectRole.get("tid")==JSONObject.NULL?"":jsonObjectRole.get("tid").toString());
	            microBoInfo.setUserName(jsonObjectRole.get("username")==JSONObject.NULL?"":jsonObjectRole.get("username").toString());
	            // Unlike the other fields, province and city fall back to a fixed non-empty text
	            // and age to "0"; for example, a JSON null age is stored as "0", not "".
	            microBoInfo.setProvince(jsonObjectRole.get("province")==JSONObject.NULL?"暂无":jsonObjectRole.get("province").toString());
	            microBoInfo.setCity(jsonObjectRole.get("city")==JSONObject.NULL?"暂无":jsonObjectRole.get("city").toString());
	            microBoInfo.setAge(jsonObjectRole.get("age")==JSONObject.NULL?"0":jsonObjectRole.get("age").toString());
	            microBoInfo.setGender(jsonObjectRole.get("gender")==JSONObject.NULL?"":jsonObjectRole.get("gender").toString());
	            
	            microBoInfo.setTYPE(jsonObjectRole.get("type") == JSONObject.NULL ? "" : jsonObjectRole.get("type").toString());
	            microBoInfo.setAffirCount(jsonObjectRole.get("affirCount") == JSONObject.NULL ? "" : jsonObjectRole.get("affirCount").toString() );//顶的人数
	            microBoInfo.setBedate(jsonObjectRole.get("bedate") == JSONObject.NULL ? "" : jsonObjectRole.get("bedate").toString());//微博日期
	            microBoInfo.setBtitle(jsonObjectRole.get("btitle") == JSONObject.NULL ? "" : jsonObjectRole.get("btitle").toString());//微博标题
	            microBoInfo.setContent(jsonObjectRole.get("content") == JSONObject.NULL ? "" : jsonObjectRole.get("content").toString());//微博内容
	            microBoInfo.setDateline(jsonObjectRole.get("dateline") == JSONObject.NULL ? "" : jsonObjectRole.get("dateline").toString());
	            microBoInfo.setForwards(jsonObjectRole.get("forwards") == JSONObject.NULL ? "" : jsonObjectRole.get("forwards").toString());//转发数
	            microBoInfo.setImageUrl(jsonObjectRole.get("imageUrl") == JSONObject.NULL ? "" : jsonObjectRole.get("imageUrl").toString());//图片URL
	            microBoInfo.setNegCount(jsonObjectRole.get("negCount") == JSONObject.NULL ? "" : jsonObjectRole.get("negCount").toString());//踩的人数
	            microBoInfo.setReplys(jsonObjectRole.get("replys") == JSONObject.NULL ? "" : jsonObjectRole.get("replys").toString());//评论数
	            microBoInfo.setSendFrom(jsonObjectRole.get("sendFrom") == JSONObject.NULL ? "" : jsonObjectRole.get("sendFrom").toString());//发送来源
	            microBoInfo.setState(jsonObjectRole.get("state") == JSONObject.NULL ? "" : jsonObjectRole.get("state").toString());
	            microBoInfo.setTotid(jsonObjectRole.get("totid") == JSONObject.NULL ? "" : jsonObjectRole.get("totid").toString());//父ID
	            microBoInfo.setUserHeadimg(jsonObjectRole.get("userHeadimg") == JSONObject.NULL ? "" : jsonObjectRole.get("userHeadimg").toString());//用户头像
	            microBoInfo.setUserid(jsonObjectRole.get("userid") == JSONObject.NULL ? "" : jsonObjectRole.get("userid").toString());//用户ID
	            microBoInfo.setUserNickname(jsonObjectRole.get("userNickname") == JSONObject.NULL ? "" : jsonObjectRole.get("userNickname").toString());//用户名称
	            microBoInfo.setVideoImg(jsonObjectRole.get("videoImg") == JSONObject.NULL ? "" : jsonObjectRole.get("videoImg").toString());//缩略图
	            microBoInfo.setVideoLink(jsonObjectRole.get("videoLink") == JSONObject.NULL ? "" : jsonObjectRole.get("videoLink").toString());//视频链接
	            microBoInfo.setVideoUrl(jsonObjectRole.get("videoUrl") == JSONObject.NULL ? "" : jsonObjectRole.get("videoUrl").toString());
	            microBoInfo.setPhotoframe(jsonObjectRole.get("photoframe") == JSONObject.NULL ? "" : jsonObjectRole.get("photoframe").toString());//相框路径
				
				
				// Every item needs a forwards_array key; if it is missing, getString throws and
				// the whole list is lost.
				String str2 = jsonObjectRole.getString("forwards_array");
				// Only the exact text "[]" counts as no forward; there is no trim here, so "[ ]"
				// or "[]" with surrounding spaces goes on to the parsing below.
				if (!str2.equals("[]")) {
					MicroBoForwar microBoForwar = new MicroBoForwar();
					// Wrapping in brackets treats the text as one object or several
					// comma-separated objects: "{...}" becomes a one-element array and
					// "{...},{...}" a two-element one. Text that is itself an array becomes an
					// array inside an array, and getJSONObject then throws, so the call returns
					// null.
					JSONArray jsonArray2 = new JSONArray("["+str2+"]");
					// Every element writes into the same MicroBoForwar, so with two objects the
					// second one's values replace the first's and only the last is kept.
					for(int j=0; j<jsonArray2.length(); j++){
						JSONObject jsonObjectRole3 = jsonArray2.getJSONObject(j);
						// Each of these keys has to exist in every forward object; a missing one
						// throws from get() and ends the whole call with null.
						microBoForwar.setFtid(jsonObjectRole3.get("ftid")==JSONObject.NULL?"":jsonObjectRole3.getString("ftid"));
						microBoForwar.setFcontent(jsonObjectRole3.get("fcontent")==JSONObject.NULL?"":jsonObjectRole3.getString("fcontent"));
						microBoForwar.setFimg(jsonObjectRole3.get("fimg")==JSONObject.NULL?"":jsonObjectRole3.getString("fimg"));
						microBoForwar.setFnickname(jsonObjectRole3.get("fnickname")==JSONObject.NULL?"":jsonObjectRole3.getString("fnickname"));
						microBoForwar.setFusername(jsonObjectRole3.get("fusername")==JSONObject.NULL?"":jsonObjectRole3.getString("fusername"));
						microBoForwar.setFuserid(jsonObjectRole3.get("fuserid")==JSONObject.NULL?"":jsonObjectRole3.getString("fuserid"));
						microBoForwar.setFvideoImg(jsonObjectRole3.get("fvideoImg")==JSONObject.NULL?"":jsonObjectRole3.getString("fvideoImg"));
						microBoForwar.setFvideolink(jsonObjectRole3.get("fvideolink")==JSONObject.NULL?"":jsonObjectRole3.getString("fvideolink"));
						microBoForwar.setFvideourl(jsonObjectRole3.get("fvideourl")==JSONObject.NULL?"":jsonObjectRole3.getString("fvideourl"));
						microBoForwar.setFphotoframe(jsonObjectRole3.get("fphotoframe")==JSONObject.NULL?"":jsonObjectRole3.getString("fphotoframe"));
					}
					microBoInfo.setMicroBoForwar(microBoForwar);
				} else {
					// An item whose forward text is "[]" gets a null MicroBoForwar, the same
					// marker FavoriteWeiboApi sets on every item.
					microBoInfo.setMicroBoForwar(null);
				}
				microBoInfos.add(microBoInfo);
			}
		} catch (Exception e) {
			// The list built so far is dropped, so one bad item or forward block discards every
			// item.
			Logger.error("GetMyShareInfo", e.getMessage());
			microBoInfos = null;
		}
		return microBoInfos;
	}
}
