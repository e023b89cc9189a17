/*
 * Searches microblog posts by keyword through the share interface's get_likeTopicInfo SOAP
 * operation, one page at a time after lastTid, and turns the JSON array in the reply into
 * MicroBoInfo objects. Each post field is copied as a string, with JSON null becoming an empty
 * string, and a non-empty forwards_array becomes an attached MicroBoForwar. The static timedOut
 * flag is cleared on entry and set on timeout. In that case, on an empty reply or on any parse
 * error, the method returns null rather than a partial list.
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

/**
 * 搜索微博
 */
public final class MicroBoSearch {
	/**
	 * Set by the last searchMicroBo call; callers check it after a null result to tell a timeout
	 * from other failures.
	 */
	public static boolean timedOut;

	/**
	 * 按关键字分页搜索微博信息
	 */
	public static List<MicroBoInfo> searchMicroBo(String key, String lastTid,
			String pageSize) {
		timedOut = false;
		List<MicroBoInfo> microBo_list = null;
		try {
			Map<String, Object> params = new LinkedHashMap<String, Object>(0);
			// key must be non-null: trim throws on null, which is caught and ends in a null
			// result.
			params.put("keys", key.trim());
			// pageState is always "0" here; paging is driven only by lastTid and pageSize.
			params.put("pageState", "0");
			params.put("lastTid", lastTid);
			params.put("pageSize", pageSize);
			WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
			SoapObject returnSO = webService.getSoapObject(
					"get_likeTopicInfo", "urn:shareInterfaceAction", params);

			if (webService.isTimeOut) {
				timedOut = true;
				return microBo_list;
			}
			if (returnSO == null || returnSO.equals("")) {
				return microBo_list;
			}

			// The first reply property holds the JSON text; text that is not an array makes the
			// JSONArray constructor throw, ending in null.
			String microBoJson = returnSO.getProperty(0).toString();
			JSONArray arr = new JSONArray(microBoJson);
			// Sized to the array length because one MicroBoInfo is added per element.
			microBo_list = new ArrayList<MicroBoInfo>(arr.length());
			MicroBoForwar microBoForwar;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ms = arr.getJSONObject(i);
				MicroBoInfo mi = new MicroBoInfo();
				// JSONObject.get throws when a key is absent, so every listed key must exist in
				// each element, and one missing key discards the whole page. Keys present with a
				// null value become "".
				mi.setTid(ms.get("tid") == JSONObject.NULL ? "" : ms.get("tid")
						.toString());
				mi.setAffirCount(ms.get("affirCount") == JSONObject.NULL ? ""
						: ms.get("affirCount").toString());
				mi.setBedate(ms.get("bedate") == JSONObject.NULL ? "" : ms.get(
						"bedate").toString());
				mi.setBtitle(ms.get("btitle") == JSONObject.NULL ? "" : ms.get(
						"btitle").toString());
				mi.setContent(ms.get("content") == JSONObject.NULL ? "" : ms
						.get("content").toString());
				mi.setDateline(ms.get("dateline") == JSONObject.NULL ? "" : ms
						.get("dateline").toString());
				mi.setForwards(ms.get("forwards") == JSONObject.NULL ? "" : ms
						.get("forwards").toString());
				mi.setImageUrl(ms.get("imageUrl") == JSONObject.NULL ? "" : ms
						.get("imageUrl").toString());
				mi.setNegCount(ms.get("negCount") == JSONObject.NULL ? "" : ms
						.get("negCount").toString());
				mi.setReplys(ms.get("replys") == JSONObject.NULL ? "" : ms
						.get("replys").toString());
				mi.setSendFrom(ms.get("sendFrom") == JSONObject.NULL ? "" : ms
						.get("sendFrom").toString());
				mi.setState(ms.get("state") == JSONObject.NULL ? "" : ms.get(
						"state").toString());
				mi.setTotid(ms.get("totid") == JSONObject.NULL ? "" : ms.get(
						"totid").toString());
				mi.setUserHeadimg(ms.get("userHeadimg") == JSONObject.NULL ? "" : ms.get(
						"userHeadimg").toString());
				mi.setUserid(ms.get("userid") == JSONObject.NULL ? "" : ms.get(
						"userid").toString());
				mi.setUserNickname(ms.get("userNickname") == JSONObject.NULL ? "" : ms.get(
						"userNickname").toString());
				mi.setVideoImg(ms.get("videoImg") == JSONObject.NULL ? "" : ms
						.get("videoImg").toString());
				mi.setVideoLink(ms.get("videoLink") == JSONObject.NULL ? ""
						: ms.get("videoLink").toString());
				mi.setVideoUrl(ms.get("videoUrl") == JSONObject.NULL ? "" : ms
						.get("videoUrl").toString());
				mi
						.setPhotoframe(ms.get("photoframe") == JSONObject.NULL ? ""
								: ms.getString("photoframe"));

				// forwards_array is read as text and must be present in every element.
				String fwdList = ms.getString("forwards_array");

				// The literal text "[]" means no forward and leaves the post without a
				// MicroBoForwar.
				if (!fwdList.equals("[]")) {
					microBoForwar = new MicroBoForwar();
					// The text is wrapped in brackets before parsing as an array, so a single
					// object such as {"ftid":"7"} becomes a one-element array.
					JSONArray fwdArr = new JSONArray("[" + fwdList + "]");
					for (int j = 0; j < fwdArr.length(); j++) {
						JSONObject fms = fwdArr.getJSONObject(j);
						microBoForwar.setFtid(fms.get("ftid") == JSONObject.NULL ? ""
								: fms.getString("ftid"));
						microBoForwar
								.setFcontent(fms.get("fcontent") == JSONObject.NULL ? ""
										: fms.getString("fcontent"));
						microBoForwar.setFimg(fms.get("fimg") == JSONObject.NULL ? ""
								: fms.getString("fimg"));
						microBoForwar
								.setFnickname(fms.get("fnickname") == JSONObject.NULL ? ""
										: fms.getString("fnickname"));
						microBoForwar
								.setFuserid(fms.get("fuserid") == JSONObject.NULL ? ""
										: fms.getString("fuserid"));
						microBoForwar
								.setFvideoImg(fms.get("fvideoImg") == JSONObject.NULL ? ""
										: fms.getString("fvideoImg"));
						microBoForwar
								.setFvideolink(fms.get("fvideolink") == JSONObject.NULL ? ""
										: fms.getString("fvideolink"));
						microBoForwar
								.setFvideourl(fms.get("fvideourl") == JSONObject.NULL ? ""
										: fms.getString("fvideourl"));
						// fphotoframe is taken with toString, so a numeric value is accepted as
						// well as a string.
						microBoForwar
								.setFphotoframe(fms.get("fphotoframe") == JSONObject.NULL ? ""
										: fms.get("fphotoframe").toString());
					}
					mi.setMicroBoForwar(microBoForwar);

				} else {
					mi.setMicroBoForwar(null);
				}
				microBo_list.add(mi);
			}

		} catch (Exception e) {
			Logger.error("SearchMicroBoInfoPause", e.getMessage());
			// Resetting to null drops any posts already parsed, so callers see either a full page
			// or nothing.
			microBo_list = null;
		}

		return microBo_list;

	}
}
