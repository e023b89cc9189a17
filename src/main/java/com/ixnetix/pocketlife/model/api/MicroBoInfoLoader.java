/*
 * Fetches a single post by its tid through the get_topic_infoByTid SOAP operation and maps the
 * first element of the returned JSON array onto a MicroBoInfo, with the same field names and null
 * fallbacks as the topic list loaders. A forwards_array other than exactly "[]" becomes one
 * attached MicroBoForwar. loadTopicInfo keeps no timeout flag: null covers a timeout, a null
 * reply, and an empty or unreadable array alike. A record that fails after field reading has
 * started comes back partly filled.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoForwar;
import com.ixnetix.pocketlife.model.MicroBoInfo;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 *  话题微博详情控制器
 * 
 */
public final class MicroBoInfoLoader {
	/**
	 * 通过tid获取微博详情信息，超时返回null
	 */
	public static MicroBoInfo loadTopicInfo(String tid) {
		// SOAP请求方式
		// 配置请求方法名称和SoapObject对象
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
				0);
		// Only the tid is sent; no user id is read, so this call does not depend on AppConfig's
		// user info.
		params.put("tid", tid);
		WebService ws = new WebService(AppConfig.shareInterfaceUrl,
				AppConfig.mobileWsdlNamespace, 5000);
		// The request runs outside the try block, so an exception thrown while building or sending
		// it reaches the caller instead of being caught.
		SoapObject object = ws.getSoapObject("get_topic_infoByTid",
				"urn:shareInterfaceAction", params);
		// Stays null unless parsing gets past the first-record lookup below.
		MicroBoInfo microBoInfo = null;
		try {
			// When there is no timeout, a null reply still enters this block; object.getProperty
			// then throws, the exception is caught, and null is returned.
			if (!ws.isTimeOut) {
				JSONArray jsonArrays;
				jsonArrays = new JSONArray(object.getProperty(0).toString());
				// Only the first record is used and any further elements are ignored; an empty
				// array throws here, which leaves the result null.
				JSONObject jsonObject = jsonArrays.getJSONObject(0);

				// Assigned before the fields are read, so an exception in any later getter leaves
				// this object holding only the fields set so far, and it is still returned.
				microBoInfo = new MicroBoInfo();
				// 微博id
				microBoInfo.setTid(JSONObject.NULL.equals(jsonObject.get("tid")) ? ""
						: jsonObject.get("tid").toString());
				// Every key read below must be present, because get and getString throw
				// JSONException for a missing key and parsing stops there. A JSON null is replaced
				// by the fallback value.
				microBoInfo
						.setAffirCount(JSONObject.NULL.equals(jsonObject.get("affirCount")) ? ""
								: jsonObject.get("affirCount").toString());
				microBoInfo
						.setUserName(JSONObject.NULL.equals(jsonObject.get("username")) ? ""
								: jsonObject.get("username").toString());// 用户name
				microBoInfo
						.setTYPE(JSONObject.NULL.equals(jsonObject.get("type")) ? ""
								: jsonObject.get("type").toString());// 分类
				// Province and city fall back to "暂无" and age to "0" on JSON null; every other
				// field here falls back to an empty string.
				microBoInfo
						.setProvince(JSONObject.NULL.equals(jsonObject.get("province")) ? "暂无"
								: jsonObject.get("province").toString());// 省
				microBoInfo
						.setCity(JSONObject.NULL.equals(jsonObject.get("city")) ? "暂无"
								: jsonObject.get("city").toString());// 市
				microBoInfo
						.setAge(JSONObject.NULL.equals(jsonObject.get("age")) ? "0"
								: jsonObject.get("age").toString());// 年龄
				microBoInfo
						.setGender(JSONObject.NULL.equals(jsonObject.get("gender")) ? ""
								: jsonObject.get("gender").toString());// 性别
				microBoInfo
						.setBedate(JSONObject.NULL.equals(jsonObject.get("bedate")) ? ""
								: jsonObject.get("bedate").toString());
				microBoInfo
						.setBtitle(JSONObject.NULL.equals(jsonObject.get("btitle")) ? ""
								: jsonObject.get("btitle").toString());
				// 微博内容
				microBoInfo
						.setContent(JSONObject.NULL.equals(jsonObject.get("content")) ? ""
								: jsonObject.get("content").toString());// 内容
				microBoInfo
						.setDateline(JSONObject.NULL.equals(jsonObject.get("dateline")) ? ""
								: jsonObject.get("dateline").toString());// 距现在时间（发布时间）
				microBoInfo
						.setForwards(JSONObject.NULL.equals(jsonObject.get("forwards")) ? ""
								: jsonObject.get("forwards").toString());// 转发数
				microBoInfo
						.setImageUrl(JSONObject.NULL.equals(jsonObject.get("imageUrl")) ? ""
								: jsonObject.get("imageUrl").toString());// 发送图片url
				microBoInfo
						.setNegCount(JSONObject.NULL.equals(jsonObject.get("negCount")) ? ""
								: jsonObject.get("negCount").toString());// 否定数
				microBoInfo
						.setReplys(JSONObject.NULL.equals(jsonObject.get("replys")) ? ""
								: jsonObject.get("replys").toString());// 评论数
				microBoInfo
						.setSendFrom(JSONObject.NULL.equals(jsonObject.get("sendFrom")) ? ""
								: jsonObject.get("sendFrom").toString());// 发送来源
				microBoInfo
						.setState(JSONObject.NULL.equals(jsonObject.get("state")) ? ""
								: jsonObject.get("state").toString());// 状态
				microBoInfo
						.setTotid(JSONObject.NULL.equals(jsonObject.get("totid")) ? ""
								: jsonObject.get("totid").toString());// 转发微博id
				microBoInfo
						.setUserHeadimg(JSONObject.NULL.equals(jsonObject.get("userHeadimg")) ? ""
								: jsonObject.get("userHeadimg").toString());// 发送者头像
				microBoInfo
						.setUserid(JSONObject.NULL.equals(jsonObject.get("userid")) ? ""
								: jsonObject.get("userid").toString());// 发送者id
				microBoInfo
						.setUserNickname(JSONObject.NULL.equals(jsonObject
								.get("userNickname")) ? "" : jsonObject.get(
								"userNickname").toString());// 发送者昵称
				microBoInfo
						.setVideoImg(JSONObject.NULL.equals(jsonObject.get("videoImg")) ? ""
								: jsonObject.get("videoImg").toString());// 视频图片
																			// 地址
				microBoInfo
						.setVideoLink(JSONObject.NULL.equals(jsonObject.get("videoLink")) ? ""
								: jsonObject.get("videoLink").toString());// 视频（图片）链接
				microBoInfo
						.setVideoUrl(JSONObject.NULL.equals(jsonObject.get("videoUrl")) ? ""
								: jsonObject.get("videoUrl").toString());// 视频播放地址
				microBoInfo
						.setPhotoframe(JSONObject.NULL.equals(jsonObject.get("photoframe")) ? ""
								: jsonObject.getString("photoframe")); // 背景
	
				// forwards_array is required like the other keys. Exactly "[]" means no forward,
				// and any other text is parsed as forward data.
				String forwards_array = jsonObject.getString("forwards_array");
				if (!forwards_array.equals("[]")) {
					MicroBoForwar forwar = new MicroBoForwar();
					// Brackets are added around the text, so it must be one or more
					// comma-separated objects: {"ftid":"9"} becomes [{"ftid":"9"}], one element.
					// Text that is already an array nests one level, and getJSONObject then
					// throws.
					JSONArray jsonArray1 = new JSONArray("["
							+ forwards_array + "]");
					// Each element overwrites the same forwar, so only the last object's values
					// survive.
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						forwar.setFtid(jsonObject1.get("ftid") == JSONObject.NULL ? ""
								: jsonObject1.getString("ftid"));// 转发微博的tid
						forwar.setFcontent(jsonObject1.get("fcontent") == JSONObject.NULL ? ""
								: jsonObject1.getString("fcontent")); // 转发微博的内容
						forwar.setFimg(jsonObject1.get("fimg") == JSONObject.NULL ? ""
								: jsonObject1.getString("fimg"));// 转发微博的用户头像
						forwar
								.setFnickname(jsonObject1.get("fnickname") == JSONObject.NULL ? ""
										: jsonObject1.getString("fnickname"));// 转发微博的用户昵称
						forwar
								.setFusername(jsonObject1.get("fusername") == JSONObject.NULL ? ""
										: jsonObject1.getString("fusername"));// 转发微博的用户名称
						forwar
								.setFuserid(jsonObject1.get("fuserid") == JSONObject.NULL ? ""
										: jsonObject1.getString("fuserid"));// 转发微博的用户id
						forwar
								.setFvideoImg(jsonObject1.get("fvideoImg") == JSONObject.NULL ? ""
										: jsonObject1.getString("fvideoImg"));// 转发微博的用户视频图片地址
						forwar
								.setFvideolink(jsonObject1.get("fvideolink") == JSONObject.NULL ? ""
										: jsonObject1.getString("fvideolink"));// 转发微博的用户视频（图片）链接
						forwar
								.setFvideourl(jsonObject1.get("fvideourl") == JSONObject.NULL ? ""
										: jsonObject1.getString("fvideourl"));// 转发微博的用户视频播放链接
						forwar
								.setFphotoframe(jsonObject1
										.get("fphotoframe") == JSONObject.NULL ? ""
										: jsonObject1.getString("fphotoframe"));// 转发微博内容的背景
					}
					microBoInfo.setMicroBoForwar(forwar);
				} else {
					// A null, not an empty MicroBoForwar, marks a post without a forward.
					microBoInfo.setMicroBoForwar(null);
				}
			}
		} catch (Exception e) {
			// The trace is printed and the exception swallowed; the return below then hands back
			// null or a partly filled object, depending on where the failure happened.
			e.printStackTrace();
		}
		return microBoInfo;
	}
}
