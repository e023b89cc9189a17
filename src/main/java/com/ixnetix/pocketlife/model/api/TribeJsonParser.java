/*
 * Converts the tribe service's JSON array text into TribeInfo objects, one per element, each with
 * a TribeType built from the same element. The join flag is either forced to "1" by the caller or
 * read from the element. Parsing stops at the first bad element and returns the tribes built so
 * far, so the result is never null but may be partial or empty.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析群的json string 获得值
 */
public final class TribeJsonParser
{
    public static List<TribeInfo> parseTribes (String json, boolean isJoin)
    {
        List<TribeInfo> tribes = new ArrayList<TribeInfo> ();

        try
        {
            JSONArray arr = new JSONArray (json);

            for (int i = 0; i < arr.length (); i++)
            {
                JSONObject ms = arr.getJSONObject (i);
                TribeInfo ti = new TribeInfo ();
                // get throws on any missing key, which ends parsing at this element; values are
                // taken with toString, so a JSON null becomes the text "null".
                ti.setTribeId (ms.get ("ROOMID").toString ());
                ti.setTribeJid (ms.get ("NAME") + "@"
                        + ms.get ("SUBDOMAIN") + "." + AppConfig.xmppDomain);
                ti.setTribeName (ms.get ("NATURALNAME").toString ());
                ti.setProvince (ms.get ("PROVINCE").toString ());
                ti.setCity (ms.get ("CITY").toString ());
                ti.setCreateId (ms.get ("UID").toString ());
                ti.setCreateUser (ms.get ("CREATEUSER").toString ());
                ti.setCreateNick (ms.get ("NICKNAME").toString ());
                ti.setDescription (ms.get ("DESCRIPTION").toString ());
                ti.setFace (ms.get ("FACE").toString ());
                ti.setJionUserCount (ms.get ("MEMBER_COUNT").toString ());
                ti.setMaxUserCount (ms.get ("MAXUSERS").toString ());
                // true sets "1" for every tribe; false copies APPLIACTION as sent.
                if (isJoin)
                {
                    ti.setIsJoin ("1");
                }
                else
                {
                    ti.setIsJoin(ms.get("APPLIACTION").toString()); 
                }

                TribeType tt = new TribeType();
                tt.setTypeId(ms.get ("CLASSID").toString());
                tt.setTypeName(ms.get ("TRIBE_CNAME").toString());
                ti.setTribeType(tt);

                // Elements with type id "61" skip MP3_URL, OLD_MP3NAME and CARD_YZ, so those keys
                // need not be present for them; every other type requires all three.
                if(!"61".equals(tt.getTypeId())) {
                    ti.setMusicUrl(ms.get ("MP3_URL").toString());
                    ti.setMusicName(ms.get ("OLD_MP3NAME").toString());
                    ti.setAuthentication(ms.get ("CARD_YZ").toString());
                }

                tribes.add (ti);
                Logger.debug("TribeInfoJsonPause", "部落数据(接口)： " +ti.getTribeName());
            }
        }
        catch (Exception e)
        {
            // The exception is only printed, and callers get the partial list.
            e.printStackTrace ();
        }

        return tribes;
    }
}
