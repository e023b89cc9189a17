/*
 * Fetches the current user's tribe music list from the tribe interface's get_tribe_music_byuid
 * SOAP operation and packs each entry into a NotifyInfo. On timeout an empty list comes back. On
 * any other failure, the entries parsed so far are returned, so the result is never null.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.NotifyInfo;
import com.ixnetix.pocketlife.model.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class TribeMusicFetcher
{
    public static List<NotifyInfo> fetchMusicList ()
    {
        List<NotifyInfo> list = new ArrayList<NotifyInfo> ();
        NotifyInfo ni;

        try
        {
            Map<String, Object> params = new LinkedHashMap<String, Object> (1);
            params.put ("usid", AppConfig.getUserInfo ().getUID ());
            WebService ws = new WebService (AppConfig.tribeInterfaceUrl, AppConfig.mobileWsdlNamespace, 5000);
            SoapObject returnSO = ws.getSoapObject ("get_tribe_music_byuid", "urn:tribeInterfaceAction", 
                    params);

            // The timeout check comes before the reply is read and returns the still-empty list.
            if (ws.isTimeOut)
            {
                return list;
            }

            String musicJson = returnSO.getProperty (0).toString ();
            JSONArray arr = new JSONArray (musicJson);
            for (int i = 0; i < arr.length (); i++)
            {
                JSONObject ms = arr.getJSONObject (i);
                ni = new NotifyInfo ();
                // NotifyInfo slots act as plain holders here: title holds MID, subtitle OLDNAME,
                // body NAMES, footer ACCURL and extra MUSICURL, and readers must use the same
                // mapping.
                ni.setTitle (ms.get ("MID").toString ());
                ni.setSubtitle (ms.get ("OLDNAME").toString ());
                ni.setBody (ms.get ("NAMES").toString ());
                ni.setFooter (ms.get ("ACCURL").toString ());
                ni.setExtra (ms.get ("MUSICURL").toString ());

                list.add (ni);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }

        return list;
    }
}
