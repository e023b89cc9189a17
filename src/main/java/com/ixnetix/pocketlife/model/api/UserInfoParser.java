/*
 * Builds a UserInfo from a JSON object string, returning an empty UserInfo for null or empty
 * input.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParser {

    public static UserInfo parseUserInfo(String jsonString) {
        UserInfo userInfo = new UserInfo();
        if (jsonString == null || jsonString.equals("")) {
            return userInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            userInfo.setABOUTME(jsonObject.getString("ABOUTME"));
            userInfo.setAGE(jsonObject.getString("AGE"));
            // CITY is read with optString, so a missing city becomes an empty string instead of
            // failing; every other key here is required.
            userInfo.setCITY(jsonObject.optString("CITY"));
            userInfo.setFACE(jsonObject.getString("FACE"));
            userInfo.setGENDER(jsonObject.getString("GENDER"));
            userInfo.setNICKNAME(jsonObject.getString("NICKNAME"));
            userInfo.setPASSWORD2(jsonObject.getString("PASSWORD2"));
            userInfo.setPHONE(jsonObject.getString("PHONE"));
            userInfo.setPROVINCE(jsonObject.getString("PROVINCE"));
            userInfo.setUID(jsonObject.getString("UID"));
            userInfo.setUSERNAME(jsonObject.getString("USERNAME"));
            userInfo.setVERCODE(jsonObject.getString("VERCODE"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh object is returned instead of the half-filled one: if PHONE is absent, the
            // fields already set, ABOUTME through PASSWORD2, are dropped.
            return new UserInfo();
        }
        return userInfo;
    }

}
