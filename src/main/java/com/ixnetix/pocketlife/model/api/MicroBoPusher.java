/*
 * Posts a microblog entry for the current user to a tribe through the share interface's AddData
 * SOAP operation, uploading the local image first when one is set. The parameters are signed with
 * an MD5 of a fixed key joined to the current millisecond timestamp. The static timedOut flag is
 * reset on each call and set only on timeout, so callers read it right after pushMicroBo returns.
 * The method yields the reply's first property, or null on timeout, on an empty reply or on an
 * exception.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.utils.Md5Util;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class MicroBoPusher {
	/**
	 * Shared by all callers; it only describes the most recent pushMicroBo call.
	 */
	public static boolean timedOut;

	/**
	 * 发微博
	 * 
	 * @param MicroBo
	 *            微博对象
	 * @param tibid
	 *            部落ID
	 * @return 返回结果
	 */
	public static String pushMicroBo(MicroBoInfo MicroBo, String tibid) {
		timedOut = false;
		String s = null;

		try {
			Long ts = new Date().getTime();
			Map<String, Object> params = new LinkedHashMap<String, Object>(0);
			params.put("sign", Md5Util.md5("SIGN_KEY_PLACEHOLDER"
					+ ts));
			// The same ts that went into the signature is sent as its own parameter, keeping both
			// in step.
			params.put("ts", ts);
			params.put("uid", AppConfig.getUserInfo().getUID());
			params.put("username", AppConfig.getUserInfo().getNICKNAME());
			params.put("content", MicroBo.getContent());// 发送的文本信息
			if (MicroBo.getIMG_UP_lOCAL_URL() != null) {
				HttpHelper httpHelper = new HttpHelper();
				Logger.debug("SendMicBoPush", MicroBo.getIMG_UP_lOCAL_URL());
				String micboimg = httpHelper.upload(
						MicroBo.getIMG_UP_lOCAL_URL(),
						HttpHelper.Type.weibo,
						AppConfig.getUserInfo().getUID());
				// An upload result of "0" counts as failure, and the post goes out with empty
				// image fields.
				if (!micboimg.equals("0")) {
					// imgName is the last path segment of the returned path, e.g. "a/b/pic.jpg"
					// gives "pic.jpg"; imgBety carries the whole returned string.
					params.put("imgName", micboimg.split("/")[micboimg.split("/").length - 1]);
					params.put("imgBety", micboimg);
				} else {
					params.put("imgName", "");
					params.put("imgBety", "");
				}
			} else {
				params.put("imgName", "");
				params.put("imgBety", "");

			}
			params.put("title", "");
			params.put("videoLink", MicroBo.getVideoLink());
			params.put("videoUrl", MicroBo.getVideoUrl());
			// A null photoframe is sent as "0".
			params.put("photoframe",
					MicroBo.getPhotoframe() == null ? "0" : MicroBo
							.getPhotoframe());
			params.put("tribeid", tibid);

			WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
			SoapObject returnSO = webService.getSoapObject(
					"AddData", "urn:shareInterfaceAction", params);

			// The timeout check comes before the null check, so a timed-out call returns null with
			// timedOut set.
			if (webService.isTimeOut) {
				timedOut = true;
				return s;
			}
			if (returnSO == null || returnSO.equals("")) {
				return s;
			}
			s = returnSO.getProperty(0).toString();

		} catch (Exception e) {
			Logger.error("SendMicBoPush", e.getMessage());

		}

		return s;

	}
}
