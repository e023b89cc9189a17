/*
 * Fetches one page of comments for a single post from the SOAP share interface. It turns the JSON
 * array held in the reply's first property into BlogDiscussDetail objects. The result is null on a
 * timeout, on an empty reply or on any exception. The static timedOut flag lets a caller tell a
 * timeout apart from the other null results.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BlogDiscussDetail;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class BlogDiscussApi {

    /**
     * Read it after getBlogDiscuss returns; it is true only when that call stopped because
     * WebService reported isTimeOut.
     */
    public static boolean timedOut = false;
    
    //获取单个微吧评论数据
	public static List<BlogDiscussDetail> getBlogDiscuss(String tid, String pageNumber, String pageSize) {

        // Returns null on timeout, on an empty reply or on any exception. timedOut is cleared at
        // the start of each call and set only if this call times out.
        timedOut = false;
        try {
            // Keys go out in insertion order: tid, then pageNumber under the name lastTid, then
            // pageSize.
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            properties.put("tid", tid);
            properties.put("lastTid",pageNumber);
            properties.put("pageSize",pageSize);
            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace,5000);
            SoapObject result = webService.getSoapObject("TieDetailInfo", "urn:shareInterfaceAction", properties);
            if (webService.isTimeOut) {
                timedOut = true;
                return null;
            }
            else if (result != null && !result.equals("")) {
                // Property 0 of the reply must hold a JSON array as text; malformed text throws,
                // the catch logs it, and the method returns null.
                JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
                if (!"".equals(jsonArray)) {
                    List<BlogDiscussDetail> blogDiscusses = new ArrayList<BlogDiscussDetail>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject_blogDiscuss = jsonArray.getJSONObject(i);
                        BlogDiscussDetail blogDiscuss = new BlogDiscussDetail();
                        // Each key is read with get(), which throws when the key is absent, so one
                        // record missing any of these keys abandons the whole page and yields
                        // null; a JSON null becomes "".
                        blogDiscuss.setUid((jsonObject_blogDiscuss.get("UID") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("UID").toString()));	//UID
                        blogDiscuss.setNickname((jsonObject_blogDiscuss.get("NICKNAME") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("NICKNAME").toString())); 	//昵称
                        blogDiscuss.setUsername((jsonObject_blogDiscuss.get("USERNAME") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("USERNAME").toString()));		//用户名
                        blogDiscuss.setContent(jsonObject_blogDiscuss.get("CONTENT") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("CONTENT").toString()); 	//留言内容
                        blogDiscuss.setDateline(jsonObject_blogDiscuss.get("DATELINE") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("DATELINE").toString());		//发布时间
                        blogDiscuss.setType(jsonObject_blogDiscuss.get("TYPE") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("TYPE").toString());				//类型
                        blogDiscuss.setFrom(jsonObject_blogDiscuss.get("FROM") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("FROM").toString());				//来自
                        blogDiscuss.setFace(jsonObject_blogDiscuss.get("FACE") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("FACE").toString());				//头像
                        blogDiscuss.setPhoto((jsonObject_blogDiscuss.get("PHOTO") == JSONObject.NULL ? "" : jsonObject_blogDiscuss.get("PHOTO").toString()));	//留言图片
                        // Records keep the server's order, since the list is filled by index from
                        // 0.
                        blogDiscusses.add(blogDiscuss);
                    }
                    return blogDiscusses;
                }
            }
        } catch (Exception e) {
        	Logger.error("GetBlogDiscuss", e.getMessage());
        }
        // Reached after a caught exception or when the reply was null.
        return null;
	}
}
