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
		// Returns null on timeout, when the reply is null or not a JSON array, and when the array
		// is empty. Only the first element of the array is read.
		params.put("tid", tid);
		WebService ws = new WebService(AppConfig.shareInterfaceUrl,
				AppConfig.mobileWsdlNamespace, 5000);
		SoapObject object = ws.getSoapObject("get_topic_infoByTid",
				"urn:shareInterfaceAction", params);
		MicroBoInfo microBoInfo = null;
		try {
			if (!ws.isTimeOut) {
				JSONArray jsonArrays;
				jsonArrays = new JSONArray(object.getProperty(0).toString());
				JSONObject jsonObject = jsonArrays.getJSONObject(0);

				// This object is created before any field is read. An exception from a later key
				// therefore leaves a partly filled object, and that object is still returned.
				microBoInfo = new MicroBoInfo();
				// 微博id
				microBoInfo.setTid(jsonObject.get("tid").toString() == null ? ""
						: jsonObject.get("tid").toString());
				// Every key read below must be present, because get and getString throw
				// JSONException for a missing key and parsing stops there. A JSON null is stored
				// as the text "null".
				microBoInfo
						.setAffirCount(jsonObject.get("affirCount").toString() == null ? ""
								: jsonObject.get("affirCount").toString());
				microBoInfo
						.setUserName(jsonObject.get("username").toString() == null ? ""
								: jsonObject.get("username").toString());// 用户name
				microBoInfo
						.setTYPE(jsonObject.getString("type").toString() == null ? ""
								: jsonObject.get("type").toString());// 分类
				microBoInfo
						.setProvince(jsonObject.get("province").toString() == null ? "暂无"
								: jsonObject.get("province").toString());// 省
				microBoInfo
						.setCity(jsonObject.get("city").toString() == null ? "暂无"
								: jsonObject.get("city").toString());// 市
				microBoInfo
						.setAge(jsonObject.get("age").toString() == null ? "0"
								: jsonObject.get("age").toString());// 年龄
				microBoInfo
						.setGender(jsonObject.get("gender").toString() == null ? ""
								: jsonObject.get("gender").toString());// 性别
				microBoInfo
						.setBedate(jsonObject.get("bedate").toString() == null ? ""
								: jsonObject.get("bedate").toString());
				microBoInfo
						.setBtitle(jsonObject.get("btitle").toString() == null ? ""
								: jsonObject.get("btitle").toString());
				// 微博内容
				microBoInfo
						.setContent(jsonObject.get("content").toString() == null ? ""
								: jsonObject.get("content").toString());// 内容
				microBoInfo
						.setDateline(jsonObject.get("dateline").toString() == null ? ""
								: jsonObject.get("dateline").toString());// 距现在时间（发布时间）
				microBoInfo
						.setForwards(jsonObject.get("forwards").toString() == null ? ""
								: jsonObject.get("forwards").toString());// 转发数
				microBoInfo
						.setImageUrl(jsonObject.get("imageUrl").toString() == null ? ""
								: jsonObject.get("imageUrl").toString());// 发送图片url
				microBoInfo
						.setNegCount(jsonObject.get("negCount").toString() == null ? ""
								: jsonObject.get("negCount").toString());// 否定数
				microBoInfo
						.setReplys(jsonObject.get("replys").toString() == null ? ""
								: jsonObject.get("replys").toString());// 评论数
				microBoInfo
						.setSendFrom(jsonObject.get("sendFrom").toString() == null ? ""
								: jsonObject.get("sendFrom").toString());// 发送来源
				microBoInfo
						.setState(jsonObject.get("state").toString() == null ? ""
								: jsonObject.get("state").toString());// 状态
				microBoInfo
						.setTotid(jsonObject.get("totid").toString() == null ? ""
								: jsonObject.get("totid").toString());// 转发微博id
				microBoInfo
						.setUserHeadimg(jsonObject.get("userHeadimg").toString() == null ? ""
								: jsonObject.get("userHeadimg").toString());// 发送者头像
				microBoInfo
						.setUserid(jsonObject.get("userid").toString() == null ? ""
								: jsonObject.get("userid").toString());// 发送者id
				microBoInfo
						.setUserNickname(jsonObject.get("userNickname")
								.toString() == null ? "" : jsonObject.get(
								"userNickname").toString());// 发送者昵称
				microBoInfo
						.setVideoImg(jsonObject.get("videoImg").toString() == null ? ""
								: jsonObject.get("videoImg").toString());// 视频图片
																			// 地址
				microBoInfo
						.setVideoLink(jsonObject.get("videoLink").toString() == null ? ""
								: jsonObject.get("videoLink").toString());// 视频（图片）链接
				microBoInfo
						.setVideoUrl(jsonObject.get("videoUrl").toString() == null ? ""
								: jsonObject.get("videoUrl").toString());// 视频播放地址
				microBoInfo
						.setPhotoframe(jsonObject.getString("photoframe") == null ? ""
								: jsonObject.getString("photoframe")); // 背景
	
				// This value is read as text. It is either "[]" for no forwarded post, or the text
				// of one JSON object.
				String forwards_array = jsonObject.getString("forwards_array");
				if (!forwards_array.equals("[]")) {
					MicroBoForwar forwar = new MicroBoForwar();
					// Wrapping turns one object's text into a one-element array, so {"ftid":"7"}
					// becomes [{"ftid":"7"}]. If the text is already a non-empty array, it becomes
					// nested and getJSONObject then throws.
					JSONArray jsonArray1 = new JSONArray("["
							+ forwards_array + "]");
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
						// One MicroBoForwar is reused on every pass, so with several elements only
						// the fields of the last one remain.
						forwar.setFtid(jsonObject1.getString("ftid") == null ? ""
								: jsonObject1.getString("ftid"));// 转发微博的tid
						forwar.setFcontent(jsonObject1.getString("fcontent") == null ? ""
								: jsonObject1.getString("fcontent")); // 转发微博的内容
						forwar.setFimg(jsonObject1.getString("fimg") == null ? ""
								: jsonObject1.getString("fimg"));// 转发微博的用户头像
						forwar
								.setFnickname(jsonObject1.getString("fnickname") == null ? ""
										: jsonObject1.getString("fnickname"));// 转发微博的用户昵称
						forwar
								.setFusername(jsonObject1.getString("fusername") == null ? ""
										: jsonObject1.getString("fusername"));// 转发微博的用户名称
						forwar
								.setFuserid(jsonObject1.getString("fuserid") == null ? ""
										: jsonObject1.getString("fuserid"));// 转发微博的用户id
						forwar
								.setFvideoImg(jsonObject1.getString("fvideoImg") == null ? ""
										: jsonObject1.getString("fvideoImg"));// 转发微博的用户视频图片地址
						forwar
								.setFvideolink(jsonObject1.getString("fvideolink") == null ? ""
										: jsonObject1.getString("fvideolink"));// 转发微博的用户视频（图片）链接
						forwar
								.setFvideourl(jsonObject1.getString("fvideourl") == null ? ""
										: jsonObject1.getString("fvideourl"));// 转发微博的用户视频播放链接
						forwar
								.setFphotoframe(jsonObject1
										.getString("fphotoframe") == null ? ""
										: jsonObject1.getString("fphotoframe"));// 转发微博内容的背景
					}
					microBoInfo.setMicroBoForwar(forwar);
				} else {
					microBoInfo.setMicroBoForwar(null);
				}
			}
		} catch (Exception e) {
			// Errors are only printed. The caller gets null or the partly filled object, and a
			// null return can mean either a timeout or a failure.
			e.printStackTrace();
		}
		return microBoInfo;
	}
}
