/*
 * Holds app-wide settings as static fields: service endpoint strings and namespaces, XMPP
 * connection values, shared maps, storage paths and the logged-in user. The user is kept in memory
 * in currentUser. getUserInfo, getInstance and getCurrentUser all load it lazily through
 * DiskCache. setCurrentUser and saveUserInfo replace it and write it to a file in the app's cache
 * directory, and clearUserInfo deletes that file. Nothing here guards against concurrent calls, so
 * two first calls to getUserInfo may both read the cache.
 */
package com.ixnetix.pocketlife.model;

import android.os.Environment;

import com.ixnetix.pocketlife.AppApplication;
import com.ixnetix.pocketlife.utils.DiskCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class AppConfig {

	public static boolean initialized = false;
	
	/**
	 * In-memory copy of the user; null until getUserInfo reads one or saveUserInfo sets one.
	 */
	private static UserInfo currentUser;

	public static String imNamespace = "urn:im";

	/**
	 * This map and the five below start as null and nothing in this class creates them, so a
	 * caller must assign a map before putting into it.
	 */
	public static Map<String, Object> settingsMap = null;

	public static Map<String, Object> paramsMap = null;

	public static Map<String, Object> resultMap = null;

	public static Map<String, Object> cacheMap = null;

	public static Map<String, Object> requestMap = null;

	public static Map<String, Object> tempMap = null;

	public static String sessionToken = null;

	public static String sessionId = null;

	public static Boolean autoLogin = false;

	public static Boolean needUpdate = false;

	public static String defaultPageSize = "10";

	public static String defaultLimit = "10";
	
	/**
	 * Three labels; the array below repeats them in the same order and adds a fourth at index 3,
	 * so indexes 0 to 2 mean the same label in either array.
	 */
	public static final String[] shareActions = { "转发", "评论", "收藏" };
	
	public static final String[] shareActionsWithDelete = { "转发", "评论", "收藏", "删除" };

	public static String kbInterfaceUrl = "http://www.service-host.example/webservice/serviceCode/kbInterface3.php";

	public static String kbInterface2Url = "http://www.service-host.example/webservice/serviceCode/kbInterface2.php";

	public static String validateMemberUrl = "http://www.service-host.example/webservice/serviceCode/validateMember.php";

	public static String tribeInterfaceUrl = "http://www.service-host.example/webservice/serviceCode/tribeInterface.php";

	public static String xmppInterfaceUrl = "http://www.service-host.example/webservice/serviceCode/xmppInterface.php";
	
	public static String shareInterfaceUrl = "http://www.service-host.example/webservice/serviceCode/shareInterface.php";

	public static String registMemberUrl = "http://www.service-host.example/webservice/serviceCode/registMember.php";

	public static String serverPrefix = "";

	public static String registMemberNamespace = "urn:registMember";
	
	public static String supportPhone = "10000000001";
	
	public static String servicePhone = "10000000002";
	
	public static String iconUrl = "http://www.service-host.example/images/icon.png";
	
	public static String xkInterfaceUrl = "http://www.service-host.example/webservice/serviceCode/xkInterface.php";

	public static String mobileWsdlNamespace = "urn:mobile_wsdl";
	
	public static String validateMemberNamespace = "urn:validateMember";

	/** XMPP server (ConnectionFactory) and the namespace of the "html" message extension. */
	public static String xmppHost = "127.0.0.1";

	public static int xmppPort = 5333;

	public static String xmppDomain = "im.example";

	public static final String exmsgNs = "http://im.example/exmsg";

	/** The head image shown when a user has none. */
	public static String DEFAULT_HEAD_URL = serverPrefix;

	
	/**
	 * Created at class load, unlike the null maps above, so these four can be used at once;
	 * HashMap does no locking of its own.
	 */
	public static Map<String, Object> requestCache = new HashMap<String, Object>();

	public static Map<String, Object> responseCache = new HashMap<String, Object>();

	public static Map<String, Object> userCache = new HashMap<String, Object>();
	
	public static Map<String, Object> extraCache = new HashMap<String, Object>();

	public static boolean loggingEnabled = false;
	
	/**
	 * Read once when the class loads, so it reflects external storage at that moment; the trailing
	 * slash lets names be appended directly, as IMAGE_SAVE_PATH does to end in /pocketlife/image
	 * with no slash.
	 */
	public static final String appDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/pocketlife/";

	public static final String IMAGE_SAVE_PATH = appDataDir + "image";

	/**
	 * Only when no user is held does it ask DiskCache for the entry named "userInfo"; any
	 * exception is swallowed, so the result is null when nothing could be read, and the next call
	 * tries again.
	 */
	public static UserInfo getUserInfo() {
		if (currentUser == null) {
			try {
				new DiskCache<UserInfo>();
				currentUser = (UserInfo) DiskCache.readCache("userInfo");
			} catch (Exception e) {
			}

		}
		return currentUser;
	}

	public static UserInfo getInstance() {
		return getUserInfo();
	}

	public static UserInfo getCurrentUser() {
		return getUserInfo();
	}

	public static void setCurrentUser(UserInfo user) {
		saveUserInfo(user);
	}

	/**
	 * Sets the memory copy first, then writes the object with Java serialisation to userInfo under
	 * the cache directory, creating the file if absent. The memory copy stays updated even if the
	 * write fails; I/O errors are only printed, and the stream is closed in finally whether or not
	 * writeObject succeeded. Passing null stores null in memory and writes a null reference.
	 */
	public static void saveUserInfo(UserInfo user) {
		try {
			currentUser = user;
			new DiskCache<UserInfo>();
			ObjectOutputStream oos = null;

			String userfile = AppApplication.getInstance().getCacheDir()
					.getAbsolutePath()
					+ "/"
					+ "userInfo";
			File file = new File(userfile);
			try {

				if (!file.exists()) {
					file.createNewFile();
				}
				oos = new ObjectOutputStream(new FileOutputStream(file));
				oos.writeObject(user);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除用户登录产生的缓存文件
	 * 
	 * @return 删除是否成功
	 */
	public static boolean clearUserInfo() {
		String userfile = AppApplication.getInstance().getCacheDir().getAbsolutePath()
				+ "/userInfo";
		File file = new File(userfile);
		// Returns false when no file exists. Only the file goes; currentUser keeps its last value,
		// so getUserInfo still returns that object afterwards.
		return file.delete();
	}

}
