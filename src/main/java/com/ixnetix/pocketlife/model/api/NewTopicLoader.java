/*
 * Requests one page of posts after lastTid from the get_newTopicinfo SOAP operation and builds a
 * MicroBoInfo for each element of the JSON array in the reply's first property, in server order.
 * Each record is read with the same keys and null fallbacks as the other topic loaders. A
 * forwards_array other than exactly "[]" becomes one attached MicroBoForwar. timedOut is static
 * state that loadNewTopics clears at the start and sets only on timeout. Unlike the hot-topic
 * loader, a null reply here yields null rather than an empty list.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoForwar;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 这个控制器实时从服务器上抓取最新话题
 * 
 */
public final class NewTopicLoader {
	/**
	 * Meaningful only right after loadNewTopics returns; every call rewrites it, so a later call
	 * from elsewhere changes what earlier callers see.
	 */
	public static boolean timedOut;

	/**
	 * Returns null on timeout, on a null reply and on any parse error, and an empty list for an
	 * empty array. Check timedOut to tell a timeout from the other null cases.
	 */
	public static List<MicroBoInfo> loadNewTopics(String lastTid, String pageSize) {
		List<MicroBoInfo> result;
		// Reset before any work, so a failure other than a timeout leaves it false.
		timedOut = false;

		try {
			// 配置请求方法名称和SoapObject对象
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					0);
			// This request names the user id uid, not usid as the hot-topic request does, and
			// sends pageState as the constant "0".
			params.put("uid", AppConfig.getUserInfo().getUID());
			params.put("pageState", "0");
			params.put("lastTid", lastTid);
			params.put("pageSize", pageSize);

			WebService ws = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject object = ws.getSoapObject("get_newTopicinfo",
					"urn:shareInterfaceAction", params);
			// On timeout the reply is not read at all; timedOut is the only way the caller can
			// tell this null from a parse failure.
			if (ws.isTimeOut) {
				timedOut = true;
				return null;
			}
			// A null reply goes to the else branch and returns null, with timedOut still false.
			if (object != null && !object.equals("")) {

				String object1 = object.getProperty(0).toString();
				JSONArray jsonArray1 = new JSONArray(object1);

				// Sized to the element count; an empty array gives an empty list, not null.
				result = new ArrayList<MicroBoInfo>(jsonArray1.length());
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

					MicroBoInfo microBoInfo = new MicroBoInfo();
					// 微博id
					microBoInfo
							.setTid(jsonObject1.get("tid") == JSONObject.NULL ? ""
									: jsonObject1.get("tid")
											.toString());

					// Each key read here must exist. get throws for a missing one and the whole
					// page becomes null. A JSON null takes the field's fallback.
					microBoInfo
							.setUserName(jsonObject1.get("username") == JSONObject.NULL ? ""
									: jsonObject1.get("username")
											.toString());// 用户name
					// Province and city fall back to "暂无" and age to "0"; the other fields fall
					// back to an empty string.
					microBoInfo
							.setProvince(jsonObject1.get("province")
									== JSONObject.NULL ? "暂无" : jsonObject1
									.get("province").toString());// 省
					microBoInfo
							.setCity(jsonObject1.get("city") == JSONObject.NULL ? "暂无"
									: jsonObject1.get("city").toString()); // 市

					microBoInfo
							.setAge(jsonObject1.get("age") == JSONObject.NULL ? "0"
									: jsonObject1.get("age").toString()); // 年龄
					microBoInfo
							.setGender(jsonObject1.get("gender") == JSONObject.NULL ? ""
									: jsonObject1.get("gender")
											.toString()); // 性别

					microBoInfo
							.setTYPE(jsonObject1.get("type") == JSONObject.NULL ? ""
									: jsonObject1.get("type").toString());// 分类

					microBoInfo
							.setAffirCount(jsonObject1.get("affirCount")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"affirCount").toString());		//赞

					microBoInfo
							.setBedate(jsonObject1.get("bedate") == JSONObject.NULL ? ""
									: jsonObject1.get("bedate").toString());
					microBoInfo
							.setBtitle(jsonObject1.get("btitle") == JSONObject.NULL ? ""
									: jsonObject1.get("btitle").toString());				
					microBoInfo
							.setContent(jsonObject1.get("content") == JSONObject.NULL ? ""
									: jsonObject1.get("content").toString());
					microBoInfo
							.setDateline(jsonObject1.get("dateline") == JSONObject.NULL ? ""
									: jsonObject1.get("dateline").toString());
					microBoInfo
							.setForwards(jsonObject1.get("forwards") == JSONObject.NULL ? ""
									: jsonObject1.get("forwards").toString());
					microBoInfo
							.setImageUrl(jsonObject1.get("imageUrl") == JSONObject.NULL ? ""
									: jsonObject1.get("imageUrl").toString());
					microBoInfo
							.setNegCount(jsonObject1.get("negCount") == JSONObject.NULL ? ""
									: jsonObject1.get("negCount").toString());
					microBoInfo
							.setReplys(jsonObject1.get("replys") == JSONObject.NULL ? ""
									: jsonObject1.get("replys").toString());
					microBoInfo
							.setSendFrom(jsonObject1.get("sendFrom")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"sendFrom").toString());
					microBoInfo
							.setState(jsonObject1.get("state") == JSONObject.NULL ? ""
									: jsonObject1.get("state").toString());
					microBoInfo
							.setTotid(jsonObject1.get("totid") == JSONObject.NULL ? ""
									: jsonObject1.get("totid").toString());
					microBoInfo
							.setUserHeadimg(jsonObject1.get("userHeadimg")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"userHeadimg").toString());
					microBoInfo
							.setUserid(jsonObject1.get("userid") == JSONObject.NULL ? ""
									: jsonObject1.get("userid").toString());
					microBoInfo
							.setUserNickname(jsonObject1.get("userNickname")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"userNickname").toString());
					microBoInfo
							.setVideoImg(jsonObject1.get("videoImg") == JSONObject.NULL ? ""
									: jsonObject1.get("videoImg").toString());
					microBoInfo
							.setVideoLink(jsonObject1.get("videoLink")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"videoLink").toString());
					microBoInfo
							.setVideoUrl(jsonObject1.get("videoUrl") == JSONObject.NULL ? ""
									: jsonObject1.get("videoUrl").toString());

					microBoInfo
							.setPhotoframe(jsonObject1.get("photoframe") == JSONObject.NULL ? ""
									: jsonObject1.getString("photoframe")); // 背景

					// Required key: if it is missing, getString throws and the whole page becomes
					// null.
					String forwards_array = jsonObject1.getString("forwards_array");
					// Starts as null and is replaced only when forward text other than "[]" is
					// present, so the single setMicroBoForwar call after the branch covers both
					// cases.
					MicroBoForwar microBoForwar = null;
					if (!forwards_array.equals("[]")) {
						microBoForwar = new MicroBoForwar();
						// The text is wrapped in brackets, so the server must send bare objects:
						// {"ftid":"3"},{"ftid":"4"} becomes a two-element array. Text that is
						// already an array nests one level, and getJSONObject throws.
						JSONArray jsonArray3 = new JSONArray("["
								+ forwards_array + "]");
						// Every element writes into the same microBoForwar, so in the example
						// above it ends with ftid "4", the last one.
						for (int j = 0; j < jsonArray3.length(); j++) {
							JSONObject jsonObject2 = jsonArray3
									.getJSONObject(j);
							microBoForwar
									.setFtid(jsonObject2.get("ftid") == JSONObject.NULL ? ""
											: jsonObject2.getString("ftid"));
							microBoForwar
									.setFcontent(jsonObject2
											.get("fcontent") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fcontent"));
							microBoForwar
									.setFimg(jsonObject2.get("fimg") == JSONObject.NULL ? ""
											: jsonObject2.getString("fimg"));
							microBoForwar
									.setFnickname(jsonObject2
											.get("fnickname") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fnickname"));
							microBoForwar
									.setFusername(jsonObject2
											.get("fusername") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fusername"));
							microBoForwar
									.setFuserid(jsonObject2.get("fuserid") == JSONObject.NULL ? ""
											: jsonObject2.getString("fuserid"));
							microBoForwar
									.setFvideoImg(jsonObject2
											.get("fvideoImg") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fvideoImg"));
							microBoForwar
									.setFvideolink(jsonObject2
											.get("fvideolink") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fvideolink"));
							microBoForwar
									.setFvideourl(jsonObject2
											.get("fvideourl") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fvideourl"));
							microBoForwar
									.setFphotoframe(jsonObject2
											.get("fphotoframe") == JSONObject.NULL ? ""
											: jsonObject2
													.getString("fphotoframe"));
						}
					}
					// 设置微博转发
					microBoInfo.setMicroBoForwar(microBoForwar);			

					result.add(microBoInfo);
				}
			} else {
				result = null;
			}

		} catch (Exception e) {
			// A failure in any record drops the records built so far and returns null; only the
			// message is logged, under GetShareNewInfoPause.
			result = null;
			Logger.error("GetShareNewInfoPause", e.getMessage());
		}
		return result;
	}
}
