/*
 * Reads and writes the phonefree table, one row per phone number with a nickname, real name,
 * avatar path, call state and online flag. It also reads the device contacts and call log through
 * a ContentResolver. RoomInfo and ProfileInfo setters carry these columns under other names; for
 * example, RoomInfo's createTime holds the phone number and memberCount holds pId. loadContacts
 * ties the two sources together by looking each contact number up in phonefree for its avatar.
 */
package com.ixnetix.pocketlife.model.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.ixnetix.pocketlife.model.CallRecord;
import com.ixnetix.pocketlife.model.ProfileInfo;
import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class PhoneFreeDao {

	private SQLiteDatabase database;
	/**
	 * Stays null when the one-argument constructor is used; insertCallRecord, loadContacts,
	 * queryCallLogs and getContactName all depend on it.
	 */
	private ContentResolver contentResolver;
	
	public PhoneFreeDao(SQLiteDatabase database, ContentResolver contentResolver) {
		this.database = database;
		this.contentResolver = contentResolver;
	}

	public PhoneFreeDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 删除占座表数据
	 */
	public int deleteAll() {
		return database.delete("phonefree", null, null);
	}
	
	/**
	 * 根据phone查询占座信息
	 */
	public RoomInfo findByPhone(String phone) {
		// Stays null when no row has this phone; with several matches, only the first row is read.
		RoomInfo mRoomInfo = null;
		Cursor cursor = database.query("phonefree", null, "pUserPhone=?", new String[]{String.valueOf(phone)}, null, null, null);
		if(null != cursor) {
			if(cursor.moveToFirst()) {
				mRoomInfo = new RoomInfo();
				mRoomInfo.setMemberCount(cursor.getString(cursor.getColumnIndex("pId")));			   //占座表id
				mRoomInfo.setLocation(cursor.getString(cursor.getColumnIndex("pUserRealName")));   //真实姓名
				mRoomInfo.setCreator(cursor.getString(cursor.getColumnIndex("pUserName")));	     //昵称
				mRoomInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("pUserPhone")));	     //手机号码
				mRoomInfo.setBanner(cursor.getString(cursor.getColumnIndex("pImgUrl")));	     //缩略图路径
				mRoomInfo.setBackground(cursor.getString(cursor.getColumnIndex("aboutme")));		 //个性签名
				mRoomInfo.setLocation(cursor.getString(cursor.getColumnIndex("pUserRealName")));	 //真实姓名
			}
			cursor.close();
		}
		return mRoomInfo;
	}
	
	/**
	 * 插入占座表信息
	 */
	public void insert(RoomInfo mRoomInfo) {
		// Always adds a new row, even for a phone already stored; upsert checks for the phone
		// first and only then calls this.
		ContentValues values = new ContentValues();
		values.put("pId", mRoomInfo.getMemberCount() );				                                                                //占座表id
		values.put("pUserRealName", mRoomInfo.getLocation() == null ? mRoomInfo.getCreator() : mRoomInfo.getLocation() );   //真实姓名，为空时用昵称
		values.put("pUserName", mRoomInfo.getCreator());			                                                  //昵称
		values.put("pUserPhone", mRoomInfo.getCreateTime());	                                                      //手机号码
		values.put("pCalltime", mRoomInfo.getCallTime());	                                                     	//电话时间
		values.put("pFreeState", mRoomInfo.getTag());		                                                    //占座状态
		values.put("pImgUrl", mRoomInfo.getBanner());			                                                     //缩略图路径
		values.put("isImg", mRoomInfo.getIsImg());		                                                          //头像是否更新
		values.put("isState", mRoomInfo.getIsState());	                                                          //通话状态
		values.put("aboutme", mRoomInfo.getBackground());			                                                    //个性签名
		values.put("isonLine", mRoomInfo.getIsOnline());			                                                    //是否在线
		database.insert("phonefree", "sId", values);
	}
	
	/**
	 * 插入通话记录（一条通话记录）
	 */
	public void insertCallRecord(CallRecord mUserProfile) {
		// Writes one entry to the system call log. Any failure, including a null resolver or a
		// refused write, is swallowed, and the method returns normally.
		try {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, mUserProfile.getNumber());    //电话号码
			values.put(CallLog.Calls.DATE, mUserProfile.getDate());			 //通话日期
			values.put(CallLog.Calls.DURATION, mUserProfile.getDuration());	 //通话时长
			values.put(CallLog.Calls.TYPE, mUserProfile.getType());	     //通话类型
			values.put(CallLog.Calls.NEW, mUserProfile.getIsNew());		 //是否为新记录
			contentResolver.insert(CallLog.Calls.CONTENT_URI, values);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 根据手机号修改 isState（是否通话）状态
	 */
	public void updateStateByPhone(String phone, String isState) {
		// Has the same effect as setStateByPhone; a phone with no row updates nothing.
		ContentValues values = new ContentValues();
		values.put("isState", isState);
		database.update("phonefree", values, "pUserPhone=?", new String[]{String.valueOf(phone)});
	}
	
	/**
	 * 根据手机号更新占座表里面的是否在线状态
	 */
	public int updateOnline(String phone, String isonline) {
		// SQLite column names ignore case, so isonline here writes the isonLine column. Returns
		// the number of rows changed, which is 0 when the phone has no row.
		ContentValues values = new ContentValues();
		values.put("isonline", isonline);
		return database.update("phonefree", values, "pUserPhone=?", new String[]{String.valueOf(phone)});
	}

	/**
	 * 读取通讯录
	 */
	public List<ProfileInfo> loadContacts() {
		String sortKey;//排序字段
		List<ProfileInfo> datas = new ArrayList<ProfileInfo>();
		//读取手机中通讯录中的信息
		Uri mContectsUri = Uri.parse("content://com.android.contacts/data/phones");
		//读取通讯录   data1=number ;display_name=name
		String[] projection = { 
				"_id",		//_id(cid)
				"display_name",//姓名
				"data1",		//PHONE
				"sort_key"//排序字段
		};
		// The projection order fixes the indexes read below: 1 is the display name, 2 the number
		// and 3 the sort key. LOCALIZED collation sorts by the device locale.
		Cursor cursor = contentResolver.query(mContectsUri, 
				projection,
				null,
				null,
				"sort_key COLLATE LOCALIZED asc");//按排序字段升序
		//判断cursor中是否有数据
		if(cursor != null){
			// Replaced by a list sized to the row count; if the query returns null, the empty list
			// made above is returned.
			datas = new ArrayList<ProfileInfo>(cursor.getCount());
			//循环
			while(cursor.moveToNext()){
				ProfileInfo mProductInfo = new ProfileInfo();
				mProductInfo.setAvatar(cursor.getString(1));		    //姓名
				String phone = cursor.getString(2);	    	  //手机
				// The prefixes are stripped in this order. A number starting +86 then 17951 loses
				// both prefixes and keeps the remaining digits, while one starting +1 loses only
				// the plus.
				if(phone.startsWith("+86")){	//去掉前面的国家代码
					phone = phone.substring(3);
				}
				if(phone.startsWith("17951")){	//去掉17951前缀
					phone = phone.substring(5);
				}
				if(phone.startsWith("+")){ //去掉前面的加号
					phone = phone.substring(1);
				}
				mProductInfo.setProvince(phone);
				//根据通讯录手机号获取头像
				try {
					// A number with no phonefree row makes findByPhone return null, so getBanner
					// throws and the catch leaves the avatar null.
					RoomInfo mRoom = findByPhone(phone);
					mProductInfo.setName(mRoom.getBanner());//头像路径
				} catch (Exception e) {
					mProductInfo.setName(null);
				}
				//获取排序字段
				sortKey = cursor.getString(3);
				// The index letter is the first character of the trimmed sort key, upper-cased
				// when it is an ASCII letter and # otherwise. A key of abc gives A, a key starting
				// with a digit gives #, and a null or blank key also gives #.
				String slat = null;
				//避免空指针
				if (sortKey != null
						&& sortKey.trim().length() != 0) {
					// 获取拼音首字母
					slat = sortKey.trim().substring(0, 1);
					// 转换为字符类型
					char ch = slat.charAt(0);
					Pattern pattern = Pattern.compile("^[A-Za-z]+$");
					java.util.regex.Matcher matcher = pattern.matcher(new StringBuilder().append(ch).toString());
					if (matcher.matches()) {
						slat = new StringBuilder().append(ch).toString().toUpperCase();
					} else {
						slat = "#";
					}
				} else {
					slat = "#";
				}
				mProductInfo.setCity(slat);//保存首字母
				//添加到集合中
				datas.add(mProductInfo);
			}
			cursor.close();//关闭cursor
		}
		return datas;
	}
	
	/**
	 * 查询通话记录（多条通话记录）
	 */
	public List<UserProfile> queryCallLogs(String selection) {
		// selection is passed as raw SQL with no arguments, so the caller writes the whole clause;
		// null returns every entry. DEFAULT_SORT_ORDER puts the newest call first.
		List<UserProfile> data = new ArrayList<UserProfile>();
		//读取通话记录，并且按照时间倒序
		Cursor c = contentResolver.query(CallLog.Calls.CONTENT_URI, 
				new String[] {
				CallLog.Calls._ID,//通话记录id
				CallLog.Calls.NUMBER,//电话号码
				CallLog.Calls.CACHED_NAME,//缓存的名字
				CallLog.Calls.TYPE,//通话方式 （来电，拨号，未接）
				CallLog.Calls.DATE,//通话日期
				CallLog.Calls.DURATION,//通话时长
			}, 
			selection, 
			null, 
			CallLog.Calls.DEFAULT_SORT_ORDER
		);
		if (null != c) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				UserProfile mUserProfile = new UserProfile();
				mUserProfile.setPhone(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));    //电话号码
				mUserProfile.setUsername(c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME)));//名字
				// The call type goes into signature, and the date, read as a string of
				// milliseconds, goes into nickname.
				mUserProfile.setSignature(c.getString(c.getColumnIndex(CallLog.Calls.TYPE)));      //通话方式
				mUserProfile.setNickname(c.getString(c.getColumnIndex(CallLog.Calls.DATE)));			//通话日期
				data.add(mUserProfile);
			}
			c.close();
		}
		return data;
	}
	
	/**
	 * 添加or修改一条占座信息
	 */
	public void upsert(RoomInfo mRoomInfo) {
		// The phone number, carried in createTime, decides between an update and an insert.
		String phone = mRoomInfo.getCreateTime();
		String[] whereArgs = new String[]{String.valueOf(phone)};
		Cursor c = database.rawQuery("SELECT COUNT(*) as a FROM phonefree WHERE pUserPhone=?", whereArgs);
		c.moveToFirst();
		if(c.getInt(0) > 0) {
			// The update leaves pUserRealName unchanged, and every row with this phone is updated.
			// Only a new row gets the real name, or the nickname when the real name is null.
			ContentValues values = new ContentValues();
			values.put("pId", mRoomInfo.getMemberCount());				    	//占座表id
			values.put("pUserName", mRoomInfo.getCreator());			    //昵称
			values.put("pUserPhone", mRoomInfo.getCreateTime());	      //手机号码
			values.put("pCalltime", mRoomInfo.getCallTime());	        //电话时间
			values.put("pFreeState", mRoomInfo.getTag());	      //占座状态
			values.put("pImgUrl", mRoomInfo.getBanner());			      //缩略图路径
			values.put("isImg", mRoomInfo.getIsImg());		          //头像是否更新
			values.put("isState", mRoomInfo.getIsState());	          //通话状态
			values.put("aboutme", mRoomInfo.getBackground());			      //个性签名
			values.put("isonLine", mRoomInfo.getIsOnline());	        //是否在线
			database.update("phonefree", values, "pUserPhone=?", whereArgs);
		} else {
			insert(mRoomInfo);
		}
		c.close();
	}
	
	/**
	 * 根据手机号码找出联系人
	 */
	public String getContactName(String phoneNumber) {
		// data1=? compares the stored number string exactly, so the same number written with other
		// spacing or a prefix finds nothing.
		String name = null;
		//读取手机中通讯录中的信息
		Uri mContectsUri = Uri.parse("content://com.android.contacts/data/phones");
		//读取通讯录   data1=number ;display_name=name
		String[] projection = { 
				"display_name",//姓名
				"data1",		//PHONE
		};
		String selection = "data1=?";  
		String[] selectionArgs = {phoneNumber};  
		Cursor cursor = contentResolver.query(mContectsUri, projection, selection, selectionArgs, null);
		try {
			// With no match, moveToFirst fails and getString throws. The catch turns that, and a
			// null cursor, into a null result.
			cursor.moveToFirst();  
			name = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}
	
	/**
	 * Maps each stored phone to its isState; if two rows share a phone, the later row read wins.
	 */
	public Map<String, String> getPhoneStates() {
		Map<String, String> m = new HashMap<String, String>();
		Cursor cursor = database.query("phonefree", new String[] {"pUserPhone", "isState"}, null, null, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				m.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		return m;
	}
	
	public void setStateByPhone(String phone, String state) {
		
		ContentValues values = new ContentValues();
		values.put("isState", state);
		database.update("phonefree", values, "pUserPhone=?", new String[]{String.valueOf(phone)});
	}
	
	/**
	 * Always returns a RoomInfo. With no match its fields are left unset, and with several matches
	 * the last row read fills them.
	 */
	public RoomInfo findNameAndImage(String phone) {
		RoomInfo mRoomInfo = new RoomInfo();
		Cursor cursor = database.query("phonefree", new String[] {"pUserName", "pImgUrl", "pUserRealName"}, "pUserPhone=?", new String[]{String.valueOf(phone)}, null, null, null);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				mRoomInfo.setCreator(cursor.getString(0));
				mRoomInfo.setBanner(cursor.getString(1));
				mRoomInfo.setLocation(cursor.getString(2));
			}
			cursor.close();
		}
		return mRoomInfo;
	}
	
	/**
	 * 获取 isState 为 3 的占座信息，按是否在线降序
	 */
	public List<RoomInfo> listOnlineUsers() {
		List<RoomInfo> onlineUsers = new ArrayList<RoomInfo>();
		// LIKE with 3 and no wildcard matches only an isState equal to 3. Rows come back ordered
		// by isonLine, highest first.
		Cursor cursor = database.query("phonefree", null, "isState like ?", new String[]{"3"}, null, null, "isonLine desc");
		if(null != cursor) {
			while(cursor.moveToNext()) {
				RoomInfo mRoomInfo = new RoomInfo();
				mRoomInfo.setSid(cursor.getString(cursor.getColumnIndex("sId")));			    //主键
				mRoomInfo.setMemberCount(cursor.getString(cursor.getColumnIndex("pId")));			    //占座表id
				mRoomInfo.setLocation(cursor.getString(cursor.getColumnIndex("pUserRealName")));  //真实姓名
				mRoomInfo.setCreator(cursor.getString(cursor.getColumnIndex("pUserName")));	    //昵称
				mRoomInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("pUserPhone")));	    //手机号码
				mRoomInfo.setCallTime(cursor.getString(cursor.getColumnIndex("pCalltime")));   	//电话时间
				mRoomInfo.setTag(cursor.getString(cursor.getColumnIndex("pFreeState")));	    //占座状态
				mRoomInfo.setBanner(cursor.getString(cursor.getColumnIndex("pImgUrl")));			//缩略图路径
				mRoomInfo.setIsImg(cursor.getString(cursor.getColumnIndex("isImg")));			//头像是否更新
				mRoomInfo.setBackground(cursor.getString(cursor.getColumnIndex("aboutme")));		  //个性签名
				mRoomInfo.setIsOnline(cursor.getString(cursor.getColumnIndex("isonLine")));			//是否在线
				mRoomInfo.setIsState(cursor.getString(cursor.getColumnIndex("isState")));			//通话状态
				onlineUsers.add(mRoomInfo);
			}
			cursor.close();
		}
		return onlineUsers;
	}
	
	/**
	 * 获取 isState 为 1 的联系人昵称和号码
	 */
	public List<RoomInfo> listFreeUsers() {
		List<RoomInfo> freeUsers = new ArrayList<RoomInfo>();
		// The one projection string holds both names, so the built query selects pUserName and
		// pUserPhone and getColumnIndex finds each. Only rows whose isState equals '1' are
		// returned.
		Cursor cursor = database.query("phonefree", new String[]{"pUserName,pUserPhone"}, "isState='1'", null, null, null, null);
		if(null != cursor) {
			while(cursor.moveToNext()) {
				RoomInfo mRoomInfo = new RoomInfo();
				mRoomInfo.setCreator(cursor.getString(cursor.getColumnIndex("pUserName")));	                                                //昵称
				mRoomInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("pUserPhone")));	                                              //手机号码
				freeUsers.add(mRoomInfo);
			}
			cursor.close();
		}
		return freeUsers;
	}
}
