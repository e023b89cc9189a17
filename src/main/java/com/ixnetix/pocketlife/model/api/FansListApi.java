/*
 * Fetches one page of the logged-in user's fans from the share interface and maps each JSON record
 * onto a generic FeedItem. The uid comes from AppConfig's stored user info, so user info must be
 * loaded before calling. The result is null on a timeout, on an empty reply or on any parse error,
 * and timedOut marks the timeout case.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 粉丝数据接口
	getFsUsers		粉丝列表
	
 */
public final class FansListApi {
	
	public static boolean timedOut = false;
	
	/**
	 * pageNumber is sent as lastTid. Returns null on timeout, on an empty reply or on any parse
	 * error. timedOut is reset here and set to true on timeout.
	 */
	public static List<FeedItem> getFsUsers(String pageNumber, String pageSize){
        timedOut = false;
        List<FeedItem> topics = null;
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            // The request is keyed by the current user's UID, not by a parameter; pageNumber and
            // pageSize only choose the page.
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("lastTid", pageNumber);
            properties.put("pageSize", pageSize);
            // Prints the uid, page and page size to standard output, joined by dashes, e.g.
            // "42---0-----20".
            System.out.println(AppConfig.getUserInfo().getUID()+"---"+pageNumber+"-----"+pageSize);
            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("GetFsUser", "urn:shareInterfaceAction", properties);
            if (webService.isTimeOut) {
                timedOut = true;
                return topics;
            }
            if (result != null && !result.equals("")) {
            	// The reply's first property is parsed as a JSON array of fan records; parse
            	// errors fall to the catch.
            	JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
                // 解析完成后才返回列表，解析出错时返回null
                List<FeedItem> fansLists = new ArrayList<FeedItem>(jsonArray.length());
                for (int i = 0; i < jsonArray.length() ; ++i) {
                    JSONObject jsonObject_item = jsonArray.getJSONObject(i);
                    FeedItem fansList = new FeedItem();
                    // FeedItem fields are reused under unrelated names: UID goes into content,
                    // NICKNAME into time, USERNAME into imageUrl, FACE into author, GENDER into
                    // type, ABOUTME into location, PROVINCE into source, CITY into link and
                    // GUANZHU into title, so readers must use the matching getters.
                    fansList.setContent(jsonObject_item.get("UID") == JSONObject.NULL ? "" : jsonObject_item.getString("UID"));//uid
                    fansList.setTime(jsonObject_item.get("NICKNAME") == JSONObject.NULL ? "" : jsonObject_item.getString("NICKNAME"));//昵称
                    fansList.setImageUrl(jsonObject_item.get("USERNAME") == JSONObject.NULL ? "" : jsonObject_item.getString("USERNAME")); //用户名
                    // AGE is taken through toString(), so a numeric 25 is stored as "25"; a JSON
                    // null becomes "".
                    fansList.setCreateTime(jsonObject_item.get("AGE") == JSONObject.NULL ? "" : jsonObject_item.get("AGE").toString()); //年龄
                    fansList.setAuthor(jsonObject_item.get("FACE") == JSONObject.NULL ? "" : jsonObject_item.getString("FACE")); //头像
                    fansList.setType(jsonObject_item.get("GENDER") == JSONObject.NULL ? "" : jsonObject_item.getString("GENDER")); //性别
                    fansList.setLocation(jsonObject_item.get("ABOUTME") == JSONObject.NULL ? "" : jsonObject_item.getString("ABOUTME")); //个人说明
                    fansList.setSource(jsonObject_item.get("PROVINCE") == JSONObject.NULL ? "" : jsonObject_item.getString("PROVINCE")); //省份
                    fansList.setLink(jsonObject_item.get("CITY") == JSONObject.NULL ? "" : jsonObject_item.getString("CITY")); //城市
                    fansList.setTitle(jsonObject_item.get("GUANZHU") == JSONObject.NULL ? "" : jsonObject_item.getString("GUANZHU")); //是否关注
                    fansLists.add(fansList);
                }
                // topics is assigned only after the whole loop, so a record that throws midway
                // leaves it null and no partial list is returned.
                topics = fansLists;
            }
        } catch (Exception e) {
        	Logger.error("attentionMeFriends", e.getMessage());
        }
        return topics;
	}
}
