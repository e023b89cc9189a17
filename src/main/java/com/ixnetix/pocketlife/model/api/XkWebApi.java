/*
 * Wraps a SOAP picture-post service with list requests, add and delete actions, and a lookup by
 * id, all sent to one endpoint using the namespace and method-name fields declared at the top. The
 * private request helpers return the reply's first property as raw text, "-1" on a timeout or an
 * exception, or an empty string when no reply arrives. The public methods parse that text,
 * building BigHeadPaste entries from JSON arrays or turning action replies into ints. This class
 * keeps no timeout flag, so a timeout shows only as "-1".
 */
package com.ixnetix.pocketlife.model.api;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.BigHeadPaste;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.duxl.util.network.WebService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public final class XkWebApi {
	/**
	 * mobile_wsdl =urn:mobile_wsdl xk_interface =urn:xkInterface
	 * xk_interface_action=urn:xkInterfaceAction
	 */
	public static String namespace = "urn:mobile_wsdl";
	/**
	 * 获取推荐信科的方法名
	 */
	public static String recommendMethod = "get_xk_recommend";
	/**
	 * 获取新淘的方法名
	 */
	public static String newMethod = "get_xk_new";
	/**
	 * 获取我的信科 logo 的方法名
	 */
	public static String myInfoMethod = "get_my_xkinfo";
	/**
	 * 添加我的信科的方法名
	 */
	public static String addMethod = "add_my_xk";
	/**
	 * 删除 我的信科的方法名
	 */
	public static String deleteMethod = "del_my_xk";

	public static String interfaceNamespace = "urn:xkInterface";

	public static String actionNamespace = "urn:xkInterfaceAction";

	/**
	 * 根据ID获取信科
	 * 
	 * @param xkId
	 */
	public static String getXkById(int xkId) {

		String result = "";
		try {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					1);
			params.put("xk_id", xkId);
			// This constructor is given no timeout, so the limit is whatever WebService uses by
			// default.
			WebService ws = new WebService(AppConfig.xkInterfaceUrl, namespace);
			SoapObject so = ws.getSoapObject("get_xk_by_xkid",
					interfaceNamespace, params);
			if (ws.isTimeOut) {
				result = "-1";
			} else {
				if (so != null && !so.equals("")) {
					result = so.getProperty(0).toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * 获取我的信科列表
	 * 
	 * @param userid
	 * @param xkId
	 * @return List<BigHeadPaste>
	 */
	public static List<BigHeadPaste> getXkList(int userid, int xkId) {
		List<BigHeadPaste> myXkList = new ArrayList<BigHeadPaste>();
		// Any failure text fails to parse: new JSONArray on "-1" or on an empty reply throws
		// JSONException, so this method then returns null.
		String data = getMyXkInfo(userid, xkId);
		try {
			JSONArray jsonArray = new JSONArray(data);
			BigHeadPaste bhp;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				bhp = new BigHeadPaste();
				// A non-numeric XK_ID throws NumberFormatException, which the JSONException catch
				// does not handle, so it reaches the caller.
				bhp.setGlobalId(Integer.valueOf(
						(object.getString("XK_ID"))).intValue());
				bhp.setPath(object.getString("XK_URL"));
				bhp.setName(object.getString("XK_NAME"));
				// Entries are tagged clazz 1 and stamped with the device's current time rather
				// than any time from the reply.
				bhp.setClazz(1);
				bhp.setThumbPath(object.getString("XK_THUM_URL"));
				bhp.setJoinTime(sdf.format(new Date()));
				myXkList.add(bhp);
			}

		} catch (JSONException ex) {
			myXkList = null;
			ex.printStackTrace();
		}
		return myXkList;
	}

	/**
	 * 按type获取新淘或信科，0为获取新淘，1为获取我的信科，2为获取推荐的信科
	 * 
	 * @param lastId
	 * @param pageSize
	 * @param type
	 * @return List<BigHeadPaste>
	 */
	public static List<BigHeadPaste> getXkListByType(int lastId, int pageSize,
			int type) {
		List<BigHeadPaste> xkList = new ArrayList<BigHeadPaste>();
		String data = requestXkList(lastId, pageSize, type);
		System.out.println("str数据:"+data);
		try {
			// Empty data yields an empty list, but the "-1" from a timeout or failure fails to
			// parse and yields null.
			if(data != null && data.length() > 0 ){
			JSONArray jsonArray = new JSONArray(data);
			BigHeadPaste bhp;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				bhp = new BigHeadPaste();
				bhp.setGlobalId(Integer.valueOf(
						(object.getString("XK_ID"))).intValue());
				bhp.setPath(object.getString("XK_URL"));
				bhp.setName(object.getString("XK_NAME"));
				// The type doubles as clazz, so a type of 2 produces entries with clazz 2.
				bhp.setClazz(type);
				bhp.setThumbPath(object.getString("XK_THUM_URL"));
				bhp.setJoinTime(sdf.format(new Date()));
				xkList.add(bhp);
			}
			}

		} catch (JSONException ex) {
			xkList = null;
			ex.printStackTrace();
		}
		return xkList;
	}

	/**
	 * 添加我的信科
	 * 
	 * @param xkId
	 * @param userId
	 * @return 服务器返回的结果，无法解析时为 -1
	 */
	public static int addXk(int xkId, int userId) {
		String str = requestXkAction(xkId, userId, 0);
		System.out.println("   add----  "+str);
		// The value stays -1 when the reply is not an integer, including the empty string from a
		// missing reply; a timeout also gives -1 because the helper returns "-1".
		int c = -1;
		try{
		 c = Integer.parseInt(str);
		}catch(Exception ex){}
		return c; 
	}

	/**
	 * 请求列表
	 * 
	 * @param lastId
	 * @param pageSize
	 * @param type
	 * @return String
	 */
	private static String requestXkList(int lastId, int pageSize, int type) {
		String result = "";
		try {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					1);
			// Type 1 sends the logged-in user's UID parsed as an int, so a non-numeric UID throws
			// and the helper returns "-1"; other types send state 1 instead.
			if (type == 1) {
				params.put("xk_uid", Integer.parseInt(AppConfig.getUserInfo().getUID()));
				params.put("pageSize", pageSize);
				params.put("xk_id", lastId);
			} else {
				params.put("xk_id", lastId);
				params.put("pageSize", pageSize);
				params.put("state", 1);
			}
			WebService ws = new WebService(AppConfig.xkInterfaceUrl, namespace);
			SoapObject so = null;
			// A type outside 0 to 2 makes no request and leaves so null, so no reply text is read.
			switch (type) {
			case 0:
				so = ws.getSoapObject(newMethod, interfaceNamespace, params);
				break;
			case 1:
				so = ws.getSoapObject(myInfoMethod, interfaceNamespace, params);
				break;
			case 2:
				so = ws.getSoapObject(recommendMethod, interfaceNamespace,
						params);
				break;
			}
			if (ws.isTimeOut) {
				result = "-1";
			} else {
				if (so != null && !so.equals("")) {
					result = so.getProperty(0).toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "-1";
		}
		return result;
	}

	/**
	 * 删除
	 * 
	 * @param xkId
	 * @param userId
	 */
	public static int deleteXk(int xkId, int userId) {
		// Parsed the same way as in addXk, with flag 1 selecting the delete method.
		String str = requestXkAction(xkId, userId, 1);
		System.out.println("   delete----  "+str);
		int c = -1;
		try{
		 c = Integer.parseInt(str);
		}catch(Exception ex){}
		return c; 
	}

	/**
	 * 添加或删除信科
	 * 
	 * @param xkId
	 * @param userId
	 * @param flag
	 *            0-添加 1-删除
	 */
	private static String requestXkAction(int xkId, int userId, int flag) {
		String resultData = "";
		try {
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>(
					1);
			data.put("xk_id", xkId);
			data.put("xk_uid", userId);
			WebService ws = new WebService(AppConfig.xkInterfaceUrl, namespace);
			SoapObject so = null;
			System.out.println("       before ---");
			// A flag other than 0 or 1 makes no request and leaves so null.
			switch (flag) {
			case 0:
				System.out.println("   000  ");
				so = ws.getSoapObject(addMethod, interfaceNamespace, data);
				break;
			case 1:
				so = ws.getSoapObject(deleteMethod, interfaceNamespace, data);
				break;
			}
			System.out.println("       after ---");
			if (!ws.isTimeOut) {
				if (so != null && !so.equals("")) {
					System.out.println("   so!=null");
					System.out.println(so.toString());
					resultData = so.getProperty(0).toString();
					System.out.println(" result data  is  "+resultData);
					return resultData;
				}
			} else {
				return "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
		// Reached only without a timeout when no reply object came back, so resultData is still
		// empty here.
		System.out
				.println("BigHeadPasteModel getRecommend model  return data  is   "
						+ resultData);
		return resultData;
	}

	/**
	 * 获取我的信科头像列表
	 * 
	 * @param userId
	 * @param xkId
	 * @return String
	 */
	private static String getMyXkInfo(int userId, int xkId) {
		String result = "";
		try {
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>(
					1);
			params.put("xk_uid", userId);
			// The page size is fixed at 10 here, whereas requestXkList takes it from the caller.
			params.put("pageSize", 10);
			params.put("xk_id", xkId);
			WebService ws = new WebService(AppConfig.xkInterfaceUrl, namespace);
			SoapObject so = ws.getSoapObject(myInfoMethod, interfaceNamespace,
					params);
			if (ws.isTimeOut) {
				result = "-1";
			} else {
				if (so != null && !so.equals("")) {// so.equals("") soap return
													// value check

					result = so.getProperty(0).toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "-1";
		}
		return result;
	}
}
