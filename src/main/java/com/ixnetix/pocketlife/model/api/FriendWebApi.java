/*
 * Fetches friend data from a SOAP member service and turns each JSON record in the reply into a
 * RoomInfo, reusing RoomInfo's fields to carry user attributes; for example, the username goes
 * into createTime and the nickname into creator. Both methods return null on a timeout, on a reply
 * equal to "2", when no reply arrives, or on an exception inside the request, and they set the
 * shared timedOut flag only on a timeout. getFriends takes display names from the message binder's
 * contact map, while checkBuddies takes that map from its caller.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.RoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class FriendWebApi {
	public static boolean timedOut = false;

	/**
	 * 获取好友列表
	 */
	public static List<RoomInfo> getFriends(String username) {
		List<RoomInfo> friends = null;
		timedOut = false;
		// This lookup sits outside the try block, so an exception here reaches the caller instead
		// of producing null.
		HashMap<String, String> nameMap = AppApplication.getInstance().getMessageBinder().getContactNames();
		try {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					0);
			params.put("string", username);
			WebService ws = new WebService(AppConfig.registMemberUrl,
					AppConfig.registMemberNamespace, 20000);
			SoapObject so = ws.getSoapObject("get_my_firends",
					"urn:registMember", params);
			if (ws.isTimeOut) {
				timedOut = true;
			} else {
				if (so != null && !so.equals("")) {
					// get soap return data
					String data = so.getProperty(0).toString();
					// translate return data from soap to json
					if (!data.equals("2")) {
						// Each element must be a JSON object; getJSONObject throws for any other
						// type, and the catch then discards the friends already built.
						JSONArray jsonArray = new JSONArray(data);
						friends = new ArrayList<RoomInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							RoomInfo friend = new RoomInfo();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// A JSON null becomes an empty string, while a missing key makes get
							// throw, which ends the whole call with null.
							String uid = jsonObject.get("UID") == JSONObject.NULL ? ""
									: jsonObject.getString("UID");
							String userName = jsonObject.get("USERNAME") == JSONObject.NULL ? ""
									: jsonObject.getString("USERNAME");
							String nickName = jsonObject.get("NICKNAME") == JSONObject.NULL ? ""
									: jsonObject.getString("NICKNAME");
							String userFaceUrl = jsonObject.get("FACE") == JSONObject.NULL ? ""
									: jsonObject.getString("FACE");
							String userAboutMe = jsonObject.get("ABOUTME") == JSONObject.NULL ? ""
									: jsonObject.getString("ABOUTME");
							String userGender = jsonObject
									.get("GENDER") == JSONObject.NULL ? "" : jsonObject
									.getString("GENDER");
							// Fields are mapped by position, not by name: uid goes into
							// memberCount, gender into ownerId, about-me into background and the
							// face URL into banner, and tag is fixed at "1".
							friend.setMemberCount(uid);
							friend.setCreateTime(userName);
							friend.setCreator(nickName);
							friend.setBanner(userFaceUrl);
							friend.setTag("1");
							friend.setOwnerId(userGender);
							friend.setBackground(userAboutMe);
							// A username that is absent from the contact map leaves location null.
							friend.setLocation(nameMap.get(userName));
							friends.add(friend);
						}

					}
				}
			}

		} catch (Exception e) {
			friends = null;
		}

		return friends;

	}

	/**
	 * 判断是否是好友
	 */
	public static List<RoomInfo> checkBuddies(String myName,
			String userNames,Map<String , String> map) {
		List<RoomInfo> friends = null;
		timedOut = false;
		try{
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
				0);
		params.put("myName", myName);
		params.put("string", userNames);
		WebService ws = new WebService(AppConfig.registMemberUrl,
				AppConfig.registMemberNamespace, 10000);
		SoapObject so = ws.getSoapObject("judgment_buddys",
				"urn:registMember", params);
		if (ws.isTimeOut) {
			timedOut = true;
		} else {
			if (so != null && !so.equals("")) {
				// get soap return data
				String data = so.getProperty(0).toString();
				// translate return data from soap to json
				if (!data.equals("2")) {
					JSONArray jsonArray = new JSONArray(data);
					friends = new ArrayList<RoomInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						RoomInfo friend = new RoomInfo();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String uid = jsonObject.get("UID") == JSONObject.NULL ? "": jsonObject.getString("UID");//uid
						String userName = jsonObject.get("USERNAME") == JSONObject.NULL ? "": jsonObject.getString("USERNAME");//用户名
						String bothFriend = jsonObject.get("ROSTER") == JSONObject.NULL ? "": jsonObject.getString("ROSTER");//是否好友
						String nickName = jsonObject.get("NICKNAME") == JSONObject.NULL ? "": jsonObject.getString("NICKNAME");//用户昵称
						String userFaceUrl = jsonObject.get("FACE") == JSONObject.NULL ? "": jsonObject.getString("FACE");//头像地址
	
						friend.setMemberCount(uid);
						// The caller's map name wins over the nickname: with a map of {"u1" ->
						// "Sam"}, USERNAME u1 gives the roomName "Sam", while a user not in the
						// map gets the nickname.
						friend.setRoomName(map.get(userName)==null ? nickName : map.get(userName));
						friend.setCreateTime(userName);//用户名
						// Tag holds the ROSTER value here, while getFriends always sets "1".
						// Location is the contact name, as in getFriends.
						friend.setTag(bothFriend);//好友关系
						friend.setCreator(nickName);//用户昵称
						friend.setBanner(userFaceUrl);//头像地址
						friend.setLocation(map.get(userName));
	
						friends.add(friend);
					}
	
				}
			}
		}
		}catch (Exception e) {
			friends = null;
		}
		return friends;
	}

}
