/*
 * Calls the get_hotTopicinfo SOAP operation for one page of posts after lastTid and turns the JSON
 * array in the reply's first property into MicroBoInfo objects, one per element, in server order.
 * Each record's scalar fields are copied as strings, with a fallback for each field when the value
 * is JSON null. Its forwards_array text, unless it is exactly "[]", becomes one attached
 * MicroBoForwar. The static timedOut flag is the only shared state: loadHotTopics clears it on
 * entry and sets it on timeout, so a caller reads it right after a null return to tell a timeout
 * from a parse failure.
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
 * 这个控制器实时从服务器上抓取热门话题
 * 
 */
public final class HotTopicLoader {
	/**
	 * Shared by every caller and rewritten on each call, so it describes only the most recent call
	 * to loadHotTopics and must be read before another call starts.
	 */
	public static boolean timedOut;

	/**
	 * Returns null on timeout (timedOut true) and on any parse error (timedOut false). Returns
	 * an empty list when the server sends an empty array. lastTid and pageSize are sent exactly as
	 * given.
	 */
	public static List<MicroBoInfo> loadHotTopics(String lastTid, String pageSize) {
		// Cleared first so that a value left over from an earlier timed-out call is not reported
		// for this one.
		timedOut = false;
		List<MicroBoInfo> results = new ArrayList<MicroBoInfo>();
		try {
			// 配置请求方法名称和SoapObject对象
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					0);
			// The user id goes under the key usid; any exception while reading it is caught below
			// and turns the result into null.
			params.put("usid", AppConfig.getUserInfo().getUID());
			params.put("lastTid", lastTid);
			params.put("pageSize", pageSize);
			WebService ws = new WebService(AppConfig.shareInterfaceUrl,
					AppConfig.mobileWsdlNamespace, 5000);
			SoapObject object = ws.getSoapObject("get_hotTopicinfo",
					"urn:shareInterfaceAction", params);
			// Checked before the reply is read: on timeout the method returns null with timedOut
			// set, and the empty results list is dropped.
			if (ws.isTimeOut) {
				timedOut = true;
				return null;
			}
			// A null reply skips parsing and returns the empty list, so unlike NewTopicLoader a
			// missing reply looks the same to the caller as a page with no posts.
			if (object != null && !object.equals("")) {
				String object1 = object.getProperty(0).toString();
				// The reply's first property must hold JSON array text such as [{...},{...}]; text
				// that is not an array throws, and the whole page becomes null.
				JSONArray jsonArrays = new JSONArray(object1);

				for (int i = 0; i < jsonArrays.length(); i++) {
					JSONObject jsonObject1 = jsonArrays.getJSONObject(i);
					MicroBoInfo microBoInfo = new MicroBoInfo();
					// 微博id
					microBoInfo
							.setTid(jsonObject1.get("tid") == JSONObject.NULL ? ""
									: jsonObject1.get("tid").toString());
					// Every key read here must exist in each record. get throws for a missing key,
					// and a JSON null takes the field's fallback.
					microBoInfo
							.setAffirCount(jsonObject1.get("affirCount")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"affirCount").toString());
					microBoInfo
							.setUserName(jsonObject1.get("username") == JSONObject.NULL ? ""
									: jsonObject1.get("username").toString());// 用户name
					microBoInfo
							.setTYPE(jsonObject1.get("type") == JSONObject.NULL ? ""
									: jsonObject1.get("type").toString());// 分类
					// Province and city fall back to "暂无" and age to "0" rather than an empty
					// string, so these three fields are not left empty by a JSON null.
					microBoInfo
							.setProvince(jsonObject1.get("province") == JSONObject.NULL ? "暂无"
									: jsonObject1.get("province").toString());// 省
					microBoInfo
							.setCity(jsonObject1.get("city") == JSONObject.NULL ? "暂无"
									: jsonObject1.get("city").toString());// 市
					microBoInfo
							.setAge(jsonObject1.get("age") == JSONObject.NULL ? "0"
									: jsonObject1.get("age").toString());
					microBoInfo
							.setGender(jsonObject1.get("gender") == JSONObject.NULL ? ""
									: jsonObject1.get("gender").toString());
					microBoInfo
							.setBedate(jsonObject1.get("bedate") == JSONObject.NULL ? ""
									: jsonObject1.get("bedate").toString());
					microBoInfo
							.setBtitle(jsonObject1.get("btitle") == JSONObject.NULL ? ""
									: jsonObject1.get("btitle").toString());
					// 微博内容
					microBoInfo
							.setContent(jsonObject1.get("content") == JSONObject.NULL ? ""
									: jsonObject1.get("content").toString());
					microBoInfo
							.setDateline(jsonObject1.get("dateline") == JSONObject.NULL ? ""
									: jsonObject1.get("dateline").toString());
					microBoInfo
							.setForwards(jsonObject1.get("forwards") == JSONObject.NULL ? ""
									: jsonObject1.get("forwards").toString());           //转发数
					microBoInfo
							.setImageUrl(jsonObject1.get("imageUrl") == JSONObject.NULL ? ""
									: jsonObject1.get("imageUrl").toString());  //发送图片url
					microBoInfo
							.setNegCount(jsonObject1.get("negCount") == JSONObject.NULL ? ""
									: jsonObject1.get("negCount").toString());  //否定数
					microBoInfo
							.setReplys(jsonObject1.get("replys") == JSONObject.NULL ? ""
									: jsonObject1.get("replys").toString());// 评论数
					microBoInfo
							.setSendFrom(jsonObject1.get("sendFrom")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"sendFrom").toString());// 发送来源
					microBoInfo
							.setState(jsonObject1.get("state") == JSONObject.NULL ? ""
									: jsonObject1.get("state").toString());// 状态
					microBoInfo
							.setTotid(jsonObject1.get("totid") == JSONObject.NULL ? ""
									: jsonObject1.get("totid").toString());// 转发微博id
					microBoInfo
							.setUserHeadimg(jsonObject1.get("userHeadimg")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"userHeadimg").toString());// 发送者头像
					microBoInfo
							.setUserid(jsonObject1.get("userid") == JSONObject.NULL ? ""
									: jsonObject1.get("userid").toString());// 发送者id
					microBoInfo
							.setUserNickname(jsonObject1.get("userNickname")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"userNickname").toString());// 发送者昵称
					microBoInfo
							.setVideoImg(jsonObject1.get("videoImg") == JSONObject.NULL ? ""
									: jsonObject1.get("videoImg").toString());// 视频图片
																				// 地址
					microBoInfo
							.setVideoLink(jsonObject1.get("videoLink")
									== JSONObject.NULL ? "" : jsonObject1.get(
									"videoLink").toString());// 视频（图片）链接
					microBoInfo
							.setVideoUrl(jsonObject1.get("videoUrl") == JSONObject.NULL ? ""
									: jsonObject1.get("videoUrl").toString());// 视频播放地址
					microBoInfo
							.setPhotoframe(jsonObject1.get("photoframe") == JSONObject.NULL ? ""
									: jsonObject1.getString("photoframe")); // 背景


					// Required key: getString throws if forwards_array is absent, which makes the
					// whole page null. An empty forward list must arrive as the exact text "[]";
					// any other text, even "[ ]", is parsed as forward data.
					String forwards_array = jsonObject1.getString("forwards_array");
					if (!forwards_array.equals("[]")) {
						MicroBoForwar forwar = new MicroBoForwar();
						// The text is wrapped in brackets, so forwards_array must hold one or more
						// comma-separated objects rather than an array. For example, {"ftid":"7"}
						// becomes [{"ftid":"7"}] with length 1, while [{"ftid":"7"}] would become
						// a nested array whose getJSONObject(0) throws.
						JSONArray jsonArray1 = new JSONArray("["
								+ forwards_array + "]");
						// All elements write into the same forwar, so with two objects the second
						// one's values replace the first's and only one forward is attached.
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject jsonObject3 = jsonArray1
									.getJSONObject(j);
							forwar
									.setFtid(jsonObject3.get("ftid") == JSONObject.NULL ? ""
											: jsonObject3.getString("ftid"));// 转发微博的tid
							forwar
									.setFcontent(jsonObject3
											.get("fcontent") == JSONObject.NULL ? ""
											: jsonObject3.getString("fcontent")); // 转发微博的内容
							forwar
									.setFimg(jsonObject3.get("fimg") == JSONObject.NULL ? ""
											: jsonObject3.getString("fimg"));// 转发微博的用户头像
							forwar
									.setFnickname(jsonObject3
											.get("fnickname") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fnickname"));// 转发微博的用户昵称
							forwar
									.setFusername(jsonObject3
											.get("fusername") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fusername"));// 转发微博的用户名称
							forwar
									.setFuserid(jsonObject3.get("fuserid") == JSONObject.NULL ? ""
											: jsonObject3.getString("fuserid"));// 转发微博的用户id
							forwar
									.setFvideoImg(jsonObject3
											.get("fvideoImg") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fvideoImg"));// 转发微博的用户视频图片地址
							forwar
									.setFvideolink(jsonObject3
											.get("fvideolink") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fvideolink"));// 转发微博的用户视频（图片）链接
							forwar
									.setFvideourl(jsonObject3
											.get("fvideourl") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fvideourl"));// 转发微博的用户视频播放链接
							forwar
									.setFphotoframe(jsonObject3
											.get("fphotoframe") == JSONObject.NULL ? ""
											: jsonObject3
													.getString("fphotoframe"));// 转发微博内容的背景
						}
						microBoInfo.setMicroBoForwar(forwar);
					} else {
						// A post without forwards carries a null MicroBoForwar, so readers must
						// check for null.
						microBoInfo.setMicroBoForwar(null);
					}

					results.add(microBoInfo);
				}
			}

		} catch (Exception e) {
			// Posts already added are discarded: one bad record makes the whole page null,
			// timedOut stays false, and only the exception message is logged.
			results = null;
			Logger.error("GetShareHotInfoPause", e.getMessage());
		}
		return results;
	}
}
