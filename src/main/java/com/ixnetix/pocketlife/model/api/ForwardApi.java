/*
 * Forwards an existing post by sending a ZfData request. The request carries the user's content,
 * an optional uploaded image, and the original post's id, author id and nickname. It is signed
 * with an MD5 over a fixed key joined with the current millisecond time, which also goes out as
 * ts. The result is the reply's first property, null on an empty reply, or "-1" on a timeout or an
 * exception.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.HttpHelper;
import com.ixnetix.pocketlife.utils.Md5Util;

import java.util.Date;
import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

/**
 * 转发数据接口
 */
public final class ForwardApi {
	
	public static boolean timedOut = false;
	
	//转发微吧接口
	public static String forwardMicroBo(MicroBoInfo microBoInfo) {
        timedOut = false;
        String resultData = "-1";
        try {
            // 签名：MD5(签名密钥+时间戳)
            Long time = (new Date()).getTime();
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            properties.put("sign", Md5Util.md5("YOUR_SIGN_SECRET" + time));
            properties.put("ts", time);
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("username", AppConfig.getUserInfo().getNICKNAME());
            properties.put("content", microBoInfo.getContent());
            // When a local image path is set, the image is uploaded over HTTP before the SOAP
            // call; an upload result of "0" is handled as no image.
            if (microBoInfo.getIMG_UP_lOCAL_URL() != null) {
                HttpHelper httpHelper = new HttpHelper();
                String imageUrl = httpHelper.upload(microBoInfo.getIMG_UP_lOCAL_URL(), HttpHelper.Type.weibo, "10000000000");
                if (!imageUrl.equals("0")) {
                    // imgName is the last path segment of the returned address, e.g. "a/b/c.jpg"
                    // gives "c.jpg", and imgBety gets the full address.
                    properties.put("imgName",imageUrl.split("/")[imageUrl.split("/").length-1]);
                    properties.put("imgBety", imageUrl);
                } else {
                    properties.put("imgName", "");
                    properties.put("imgBety", "");
                }
            } else {
                // Without an image, both image keys are still sent, as empty strings.
                properties.put("imgName", "");
                properties.put("imgBety", "");
            }
            properties.put("title", microBoInfo.getBtitle());
            properties.put("videoLink", microBoInfo.getVideoLink());
            properties.put("videoUrl", microBoInfo.getVideoUrl());
            // forwardid, forwardUid and forwradname identify the original post and its author; the
            // key spellings are sent as written.
            properties.put("forwardid", microBoInfo.getTid());
            properties.put("forwardUid", microBoInfo.getUserid());
            properties.put("forwradname", microBoInfo.getUserNickname());

            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("ZfData", "urn:shareInterfaceAction", properties);
            if(webService.isTimeOut)
            	return "-1";
            if (result != null && !result.equals(""))
            	resultData = result.getProperty(0).toString();
            else
            	resultData = null;
        } catch (Exception e) {
        }
        // Still "-1" if an exception was thrown before the reply was read, since the catch leaves
        // resultData unchanged.
        return resultData;
	}
}
