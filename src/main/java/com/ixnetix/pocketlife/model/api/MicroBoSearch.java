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
			params.put("keys", key.trim());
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

			String microBoJson = returnSO.getProperty(0).toString();
			JSONArray arr = new JSONArray(microBoJson);
			microBo_list = new ArrayList<MicroBoInfo>(arr.length());
			MicroBoForwar microBoForwar;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject ms = arr.getJSONObject(i);
				MicroBoInfo mi = new MicroBoInfo();
				mi.setTid(ms.get("tid").toString() == null ? "" : ms.get("tid")
						.toString());
				mi.setAffirCount(ms.get("affirCount").toString() == null ? ""
						: ms.get("affirCount").toString());
				mi.setBedate(ms.get("bedate").toString() == null ? "" : ms.get(
						"bedate").toString());
				mi.setBtitle(ms.get("btitle").toString() == null ? "" : ms.get(
						"btitle").toString());
				mi.setContent(ms.get("content").toString() == null ? "" : ms
						.get("content").toString());
				mi.setDateline(ms.get("dateline").toString() == null ? "" : ms
						.get("dateline").toString());
				mi.setForwards(ms.get("forwards").toString() == null ? "" : ms
						.get("forwards").toString());
				mi.setImageUrl(ms.get("imageUrl").toString() == null ? "" : ms
						.get("imageUrl").toString());
				mi.setNegCount(ms.get("negCount").toString() == null ? "" : ms
						.get("negCount").toString());
				mi.setReplys(ms.get("replys").toString() == null ? "" : ms
						.get("replys").toString());
				mi.setSendFrom(ms.get("sendFrom").toString() == null ? "" : ms
						.get("sendFrom").toString());
				mi.setState(ms.get("state").toString() == null ? "" : ms.get(
						"state").toString());
				mi.setTotid(ms.get("totid").toString() == null ? "" : ms.get(
						"totid").toString());
				mi.setUserHeadimg(ms.get("userHeadimg").toString() == null ? "" : ms.get(
						"userHeadimg").toString());
				mi.setUserid(ms.get("userid").toString() == null ? "" : ms.get(
						"userid").toString());
				mi.setUserNickname(ms.get("userNickname").toString() == null ? "" : ms.get(
						"userNickname").toString());
				mi.setVideoImg(ms.get("videoImg").toString() == null ? "" : ms
						.get("videoImg").toString());
				mi.setVideoLink(ms.get("videoLink").toString() == null ? ""
						: ms.get("videoLink").toString());
				mi.setVideoUrl(ms.get("videoUrl").toString() == null ? "" : ms
						.get("videoUrl").toString());
				mi
						.setPhotoframe(ms.getString("photoframe") == null ? ""
								: ms.getString("photoframe"));

				String fwdList = ms.getString("forwards_array");

				if (!fwdList.equals("[]")) {
					microBoForwar = new MicroBoForwar();
					JSONArray fwdArr = new JSONArray("[" + fwdList + "]");
					for (int j = 0; j < fwdArr.length(); j++) {
						JSONObject fms = fwdArr.getJSONObject(j);
						microBoForwar.setFtid(fms.getString("ftid") == null ? ""
								: fms.getString("ftid"));
						microBoForwar
								.setFcontent(fms.getString("fcontent") == null ? ""
										: fms.getString("fcontent"));
						microBoForwar.setFimg(fms.getString("fimg") == null ? ""
								: fms.getString("fimg"));
						microBoForwar
								.setFnickname(fms.getString("fnickname") == null ? ""
										: fms.getString("fnickname"));
						microBoForwar
								.setFuserid(fms.getString("fuserid") == null ? ""
										: fms.getString("fuserid"));
						microBoForwar
								.setFvideoImg(fms.getString("fvideoImg") == null ? ""
										: fms.getString("fvideoImg"));
						microBoForwar
								.setFvideolink(fms.getString("fvideolink") == null ? ""
										: fms.getString("fvideolink"));
						microBoForwar
								.setFvideourl(fms.getString("fvideourl") == null ? ""
										: fms.getString("fvideourl"));
						microBoForwar
								.setFphotoframe(fms.get("fphotoframe") == null ? ""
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
			microBo_list = null;
		}

		return microBo_list;

	}
}
