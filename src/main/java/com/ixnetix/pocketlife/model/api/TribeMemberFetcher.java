/*
 * Fetches a tribe's members from the get_tribe_members SOAP operation and turns the reply's JSON
 * array into TribeMember objects. The request and the parsing run in separate try blocks, so a
 * failed request returns null while a parsing failure returns whatever list exists at that point.
 * The static timedOut flag is cleared on entry and set only on timeout, letting a caller tell a
 * timeout apart from other null results.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class TribeMemberFetcher {

    public static List<TribeMember> getTribeMembers(String tribeId) {
        timedOut = false;
        List<TribeMember> tribeMemberList = null;
        SoapObject membersObject;
        try {
            // 使用 SOAP 协议获取部落成员信息
            LinkedHashMap<String, Object> pairMap =
                    new LinkedHashMap<String, Object>(1);
            pairMap.put("tribe_id", tribeId);
            pairMap.put("usid", AppConfig.getUserInfo().getUID());
            WebService webService =
                    new WebService(AppConfig.tribeInterfaceUrl,
                            AppConfig.mobileWsdlNamespace,
                            5000);
            membersObject =
                    webService.getSoapObject("get_tribe_members",
                            "urn:tribeInterfaceAction", pairMap);
            if (webService.isTimeOut) {
                timedOut = true;
                // The list is still null here, so a timeout returns null.
                return tribeMemberList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return tribeMemberList;
        }
        try {
            // If the reply is null or cannot be parsed as a JSON array, the exception comes before
            // the list is created and the method returns null.
            String membersData = membersObject.getProperty(0).toString();
            // 解析 JSON
            JSONArray memberArray = new JSONArray(membersData); //用JsonArray对JSON数据解析
            tribeMemberList = new ArrayList<TribeMember>(memberArray.length());
            for (int i = 0; i < memberArray.length(); ++i) {
                JSONObject memberJSONObject = memberArray.getJSONObject(i);
                // Every key below is read with get, which throws when it is absent, and the member
                // is added only after all twelve fields are set. For three members where the
                // second lacks "AGE", the result holds just the first member.
                TribeMember tribeMember =
                        new TribeMember();
                tribeMember.setMemberId(memberJSONObject.get("UID").toString());
                tribeMember.setMemberName(memberJSONObject.get("USERNAME")
                        .toString());
                tribeMember.setMemberNick(memberJSONObject.get("NICKNAME")
                        .toString());
                tribeMember.setMemberEmail(memberJSONObject.get("EMAIL")
                        .toString());
                tribeMember.setMemberAbout(memberJSONObject.get("ABOUTME")
                                .toString());
                tribeMember.setFace(memberJSONObject.get("FACE").toString());
                tribeMember.setMemberAge(memberJSONObject.get("AGE").toString());
                tribeMember.setMemberSex(memberJSONObject.get("GENDER").toString());
                tribeMember.setProvince(memberJSONObject.get("PROVINCE")
                        .toString());
                tribeMember.setCity(memberJSONObject.get("CITY").toString());
                tribeMember.setFriendState(memberJSONObject.get("BUDDYS").toString());
                tribeMember.setMemberRole(memberJSONObject.get("ROLE_ID").toString());
                tribeMemberList.add(tribeMember);
                Logger.debug("QueryTribeMembeInfoPause", "部落"
                        + tribeId + "部落成员(接口)： "
                        + tribeMember.getMemberName() + " -> "
                        + tribeMember.getMemberNick());
            }
        } catch (Exception e) {
            // members parsed before the error are returned as they are
        }
        return tribeMemberList;
    }

    /**
     * Shared across all calls and threads, so it reflects whichever call last ran.
     */
    public static boolean timedOut;

}
