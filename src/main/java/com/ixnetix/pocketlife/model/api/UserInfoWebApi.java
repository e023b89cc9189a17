/*
 * Saves a user's profile edits through a SOAP share service, first uploading a new avatar over
 * HTTP when a non-empty face path differs from the logged-in user's. On success it returns the
 * avatar URL to keep; otherwise it returns the service's reply, "-1" on a timeout, or null when no
 * reply arrives.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.UserInfo;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.HttpHelper.Type;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class UserInfoWebApi {

	public static boolean timedOut = false;

	/**
	 * 修改用户信息
	 */
	public static String updateUserInfo(UserInfo user) {
		String result = null;
		LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>(
				0);
		data.put("usid", user.getUID());
		data.put("nickname", user.getNICKNAME());
		// Starts as the current avatar, so a success without an upload returns that avatar
		// unchanged.
		String faceUrl = AppConfig.getUserInfo().getFACE();
		if ((user.getFACE() != null)
				&& (!("").equals(user.getFACE()) && !user.getFACE().equals(
						AppConfig.getUserInfo().getFACE()))) {
			Logger.debug("face", "开始上传头像");
			HttpHelper hh = new HttpHelper();
			faceUrl = hh.upload(user.getFACE(), Type.face, user.getUID());
			// An upload result of "0" sends an empty face; any other result is sent as returned,
			// and its first character is dropped when building the full URL returned on success.
			if (!faceUrl.equals("0")) {
				data.put("face", faceUrl);
				faceUrl = "http://photos.example/"
						+ faceUrl.substring(1, faceUrl.length());
			} else {
				data.put("face", "");
			}

		} else if (user.getFACE() != null && user.getFACE().length() >= 22
				&& user.getFACE().equals(AppConfig.getUserInfo().getFACE())) {
			Logger.debug("face", "不上传头像");
			// 去掉头像地址中的主机前缀
			data.put("face", user.getFACE().substring(22));
		}
		data.put("gender", user.getGENDER());
		data.put("age", user.getAGE());
		data.put("aboutme", user.getABOUTME());
		data.put("province", user.getPROVINCE());
		data.put("city", user.getCITY());
		Logger.debug("face", user.getFACE());
		WebService ws = new WebService(AppConfig.shareInterfaceUrl,
				AppConfig.mobileWsdlNamespace, 5000);
		SoapObject so = ws.getSoapObject("upd_user_info",
				"urn:shareInterfaceAction", data);
		if (!ws.isTimeOut) {
			if (so != null && !"".equals(so)) {
				if (so.getProperty(0).toString().equals("1")) {
					result = faceUrl;
				} else {
					result = so.getProperty(0).toString();
				}
			}
		} else {
			timedOut = true;
			result = "-1";
		}
		return result;
	}
}
