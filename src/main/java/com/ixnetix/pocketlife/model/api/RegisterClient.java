/*
 * Calls three SOAP operations of the member-registration service: checking a serial code, adding a
 * member by phone and serial code, and adding a member by serial code alone. Each method builds an
 * ordered parameter map, sends it through a new WebService aimed at the static serviceUrl and
 * serviceNamespace, and returns the raw SoapObject reply. The instance flag timedOut is reset at
 * the start of every call and set when the request times out, so it describes only the most recent
 * call on this object.
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.ksoap2.serialization.SoapObject;

public final class RegisterClient {

    public final SoapObject checkMember(String serialCode) {
        timedOut = false;
        SoapObject response = null;
        LinkedHashMap<String, Object> propMap = new LinkedHashMap<String, Object>(0);
        // The parameter key is spelled "serailCode" here and in the other two methods; the service
        // receives it under exactly that name.
        propMap.put("serailCode", serialCode);
        WebService webService = new WebService(serviceUrl, serviceNamespace);
        response =
                webService.getSoapObject("check_member", "urn:registMember",
                        propMap);
        if (webService.isTimeOut) {
            timedOut = true;
            return response;
        }
        return response;
    }

    public final SoapObject addMember(String phone, String serialCode) {
        timedOut = false;
        SoapObject response = null;
        LinkedHashMap<String, Object> propMap = new LinkedHashMap<String, Object>(0);
        propMap.put("phone", phone);
        propMap.put("serailCode", serialCode);
        WebService webService = new WebService(serviceUrl, serviceNamespace);
        response =
                webService.getSoapObject("add_new_members", "urn:registMember",
                        propMap);
        if (webService.isTimeOut) {
            timedOut = true;
            return response;
        }
        return response;
    }

    public final SoapObject addSerialMember(String serialCode) {
        timedOut = false;
        SoapObject response = null;
        LinkedHashMap<String, Object> propMap = new LinkedHashMap<String, Object>(0);
        propMap.put("serailCode", serialCode);
        WebService webService = new WebService(serviceUrl, serviceNamespace);
        response =
                webService.getSoapObject("add_new_serailCode_members",
                        "urn:registMember", propMap);
        if (webService.isTimeOut) {
            timedOut = true;
            return response;
        }
        return response;
    }

    public static String serviceUrl = AppConfig.registMemberUrl;

    public static String serviceNamespace = AppConfig.registMemberNamespace;

    public Boolean timedOut = false;

}
