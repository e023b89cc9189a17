/*
 * Fetches one other user's profile as seen by the logged-in user, sending both users' ids and
 * names to GetUserInfo. Each record in the reply's JSON array is copied into a FeedItem whose
 * fields are reused under unrelated names, so readers must use the matching getters. The result is
 * null on a timeout, on an empty reply or on any error, and timedOut marks the timeout case.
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

public final class UserInfoApi {
		
	/**
	 * Reset at the start of each getUserInfo call and set to true only when that call hits the
	 * WebService timeout.
	 */
	public static boolean timedOut = false;
	
    public static List<FeedItem> getUserInfo(String buddyid, String buddyname){
        timedOut = false;
        List<FeedItem> friendLists = null;
        try {
            LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>(0);
            // The caller's uid and username come from stored user info; buddyid and buddyname
            // identify the profile asked for.
            properties.put("uid", AppConfig.getUserInfo().getUID());
            properties.put("username",AppConfig.getUserInfo().getUSERNAME());
            properties.put("buddyid", buddyid);
            properties.put("buddyname",buddyname);
            WebService webService = new WebService(AppConfig.shareInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject result = webService.getSoapObject("GetUserInfo", "urn:shareInterfaceAction", properties);
            if (webService.isTimeOut) {
                timedOut = true;
                return friendLists;
            }
            if (result != null && !result.equals("")) {
            	// The reply's first property must be a JSON array as text; bad text throws and the
            	// method returns null.
            	JSONArray jsonArray = new JSONArray(result.getProperty(0).toString());
                // 解析完成后才返回列表，解析出错时返回null
                List<FeedItem> parsedFriends = new ArrayList<FeedItem>(jsonArray.length());
                 for (int i = 0; i < jsonArray.length() ; i++) {
                    JSONObject jsonObject_frend = jsonArray.getJSONObject(i);
                    FeedItem friendList = new FeedItem();
                    // Mapping: ABOUTME goes to location, CANYU to status and BIANLUN to sortOrder;
                    // each key is read with get(), so a missing key aborts the whole parse.
                    friendList.setLocation	((jsonObject_frend.get("ABOUTME") == JSONObject.NULL ? "" : jsonObject_frend.getString("ABOUTME")));//个人说明
                    friendList.setStatus((jsonObject_frend.get("CANYU") == JSONObject.NULL ? "" : jsonObject_frend.getString("CANYU")));//参与数
                    friendList.setSortOrder((jsonObject_frend.get("BIANLUN") == JSONObject.NULL ? "" : jsonObject_frend.getString("BIANLUN")));
                    // AGE is the only field with a non-empty default: a JSON null becomes "18",
                    // and a numeric 30 becomes "30" through toString().
                    friendList.setCreateTime((jsonObject_frend.get("AGE") == JSONObject.NULL ? "18" : jsonObject_frend.get("AGE").toString()));//年龄
                    // BLACK goes to thumbnail, CITY to link, EMAIL to category and FACE to author.
                    friendList.setThumbnail((jsonObject_frend.get("BLACK") == JSONObject.NULL ? "" : jsonObject_frend.getString("BLACK")));//黑名单状态
                    friendList.setLink((jsonObject_frend.get("CITY") == JSONObject.NULL ? "" : jsonObject_frend.getString("CITY")));//城市
                    friendList.setCategory((jsonObject_frend.get("EMAIL") == JSONObject.NULL ? "" : jsonObject_frend.getString("EMAIL")));//邮箱
                    friendList.setAuthor((jsonObject_frend.get("FACE") == JSONObject.NULL ? "" : jsonObject_frend.getString("FACE")));//头像地址
                    // Counts are stored as text: FANS_COUNT goes to extra, FOLLOW_COUNT to level,
                    // TAG_COUNT to remark, TIEZI to iconUrl and TOPIC_COUNT to tag.
                    friendList.setExtra((jsonObject_frend.get("FANS_COUNT") == JSONObject.NULL ? "" : jsonObject_frend.getString("FANS_COUNT")));//被关注数
                    friendList.setCover((jsonObject_frend.get("FAVORITE") == JSONObject.NULL ? "" : jsonObject_frend.getString("FAVORITE")));//感兴趣的标签
                    // FENSI goes to region, GENDER to type and HAOYOU to code.
                    friendList.setRegion((jsonObject_frend.get("FENSI") == JSONObject.NULL ? "" : jsonObject_frend.getString("FENSI")));//粉丝
                    friendList.setLevel((jsonObject_frend.get("FOLLOW_COUNT") == JSONObject.NULL ? "" : jsonObject_frend.getString("FOLLOW_COUNT")));//关注数
                    friendList.setType((jsonObject_frend.get("GENDER") == JSONObject.NULL ? "" : jsonObject_frend.getString("GENDER")));//性别 
                    friendList.setCode((jsonObject_frend.get("HAOYOU") == JSONObject.NULL ? "" : jsonObject_frend.getString("HAOYOU")));//好友
                    // NICKNAME goes to time, PHONE to summary, PROVINCE to source and USERNAME to
                    // imageUrl.
                    friendList.setTime((jsonObject_frend.get("NICKNAME") == JSONObject.NULL ? "" : jsonObject_frend.getString("NICKNAME")));//昵称
                    friendList.setSummary((jsonObject_frend.get("PHONE") == JSONObject.NULL ? "" : jsonObject_frend.getString("PHONE")));//手机号
                    friendList.setSource((jsonObject_frend.get("PROVINCE") == JSONObject.NULL ? "" : jsonObject_frend.getString("PROVINCE")));//省份
                    friendList.setRemark((jsonObject_frend.get("TAG_COUNT") == JSONObject.NULL ? "" : jsonObject_frend.getString("TAG_COUNT")));
                    friendList.setIconUrl((jsonObject_frend.get("TIEZI") == JSONObject.NULL ? "" : jsonObject_frend.getString("TIEZI")));//帖子数
                    friendList.setTag((jsonObject_frend.get("TOPIC_COUNT") == JSONObject.NULL ? "" : jsonObject_frend.getString("TOPIC_COUNT")));//主题数
                    friendList.setImageUrl((jsonObject_frend.get("USERNAME") == JSONObject.NULL ? "" : jsonObject_frend.getString("USERNAME")));//用户名
                    // GUANZHU goes to title through toString(), so a non-string value still
                    // becomes text; ROSTER goes to extraTwo.
                    friendList.setTitle((jsonObject_frend.get("GUANZHU") == JSONObject.NULL ? "" : jsonObject_frend.get("GUANZHU").toString()));//是否关注
                    friendList.setExtraTwo((jsonObject_frend.get("ROSTER") == JSONObject.NULL ? "" : jsonObject_frend.getString("ROSTER")));
                    parsedFriends.add(friendList);
                }
                // The list is published only after every record has parsed, so a failure midway
                // returns null rather than a partial list.
                friendLists = parsedFriends;
            }
        } catch (Exception e) {
        	Logger.error("getUserInfo", e.getMessage());
        }
        return friendLists;
    }
}
