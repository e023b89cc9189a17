/*
 * Posts a reply to a post through AddReply. It builds a signed payload: an MD5 of a fixed key plus
 * the millisecond time, the user's id and nickname, the content, an optional uploaded image, and
 * the target post id, author id and nickname. It returns the reply's first property on success and
 * null on a timeout, on an empty reply or on an exception.
 */
package com.ixnetix.pocketlife.model.api;

import android.util.Log;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.Md5Util;

import java.util.Date;
import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

/**
 * 回复数据接口
 */
public final class ReplyApi {
	
	public static boolean timedOut;

	//微吧回复接口
	public static String addReply(MicroBoInfo microBoInfo) {
        timedOut = false;
        String resultData = null;
        try {
            // 签名：MD5(签名密钥+时间戳)
            Long time = (new Date()).getTime();
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            properties.put("sign", Md5Util.md5("YOUR_SIGN_SECRET" + time));
            properties.put("ts", time);
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("username", AppConfig.getUserInfo().getNICKNAME());
            properties.put("content", microBoInfo.getContent());
            if (microBoInfo.getIMG_UP_lOCAL_URL() != null) {
                HttpHelper httpHelper = new HttpHelper();
                // Unlike forwarding, the upload passes the current user's UID as its third
                // argument.
                String imageUrl = httpHelper.upload(microBoInfo.getIMG_UP_lOCAL_URL(), HttpHelper.Type.weibo, AppConfig.getUserInfo().getUID());
                if (!imageUrl.equals("0")) {
                    // imgName is the last path segment, e.g. "x/y/z.png" gives "z.png"; an upload
                    // result of "0" sends both image keys empty.
                    properties.put("imgName",imageUrl.split("/")[imageUrl.split("/").length-1]);
                    properties.put("imgBety", imageUrl);
                } else {
                    properties.put("imgName", "");
                    properties.put("imgBety", "");
                }
            } else {
                properties.put("imgName", "");
                properties.put("imgBety", "");
            }
            properties.put("title", microBoInfo.getBtitle());
            properties.put("videoLink", microBoInfo.getVideoLink());
            properties.put("videoUrl", microBoInfo.getVideoUrl());
            properties.put("tid", microBoInfo.getTid());
            properties.put("touid", microBoInfo.getUserid());
            properties.put("tousername", microBoInfo.getUserNickname());

            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("AddReply", "urn:shareInterfaceAction", properties);
            if(webService.isTimeOut)
            	return resultData;
            if (result != null && !result.equals(""))
            	return result.getProperty(0).toString();
        } catch (Exception e) {
            return resultData;
        }
        // Only reached when the reply was null or empty, so the logged value is null.
        Log.d("AddReply", "=============>resultData" + resultData);
        return resultData;
	}
}
