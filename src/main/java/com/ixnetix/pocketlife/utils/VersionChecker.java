/*
 * Asks the version service over SOAP for the latest release and turns its JSON answer into a
 * VersionModel. It returns null on a timeout, an empty response or any exception along the way.
 */
package com.ixnetix.pocketlife.utils;

import com.ixnetix.pocketlife.model.VersionModel;
import com.ixnetix.pocketlife.model.AppConfig;

import java.util.LinkedHashMap;

import org.duxl.util.network.WebService;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 版本检查
 * 
 */
public final class VersionChecker {
	
	/**
	 * 获取版本
	 */
	public static VersionModel fetchVersion(){
		LinkedHashMap<String,Object> params=new LinkedHashMap<String,Object>(1);
		//定义APP类型
		params.put("type",1);
		//准备WebService请求
		try {
			// The third argument, 20000, is the time limit handed to WebService; when it runs out,
			// isTimeOut is set and the result is ignored.
			WebService ws=new WebService(AppConfig.kbInterface2Url, AppConfig.mobileWsdlNamespace,20000);
			//发送版本查询请求
			SoapObject response=ws.getSoapObject("checkVersion", "urn:kbInterfaceAction", params);
			//如果请求成功
			if(!ws.isTimeOut&&response!=null){
				// The first property of the response carries a JSON string. A key that is absent
				// or of the wrong type throws, the catch handles it, and null is returned.
				String jsonStr=response.getProperty(0).toString();
				JSONObject bean=new JSONObject(jsonStr);
				// isForce equal to 1 becomes true; any other number becomes false.
				return new VersionModel(bean.getInt("versionCode"),
							 bean.getString("versionName"),
							 bean.getString("updateDate"),
							 bean.getString("note"),
							 bean.getString("apkSize"),
							 bean.getInt("isForce")==1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
