/*
 * Stores and queries chat messages in the sms_message table of the SQLite database passed in. Rows
 * are keyed by the contact's address and tagged with the current user's own number, taken from
 * AppConfig with "+86" removed, and booleans are written as 1 or 0. Query methods return each row
 * as a map from column name to value, mostly strings, and close their cursors before returning.
 * Rows are selected by id, by address or by the datetime string.
 */
package com.ixnetix.pocketlife.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.SmsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地短信表操作
 */
public final class SmsDao {
	private SQLiteDatabase database;
	private final String tableName = "sms_message";

	public SmsDao(SQLiteDatabase database) {
		this.database = database;
	}

	public final long insertSms(SmsInfo smsInfo) {
		//把消息存入本地sqlite库,以便查询
		ContentValues values = new ContentValues();
		// A null phone is stored as null, and replace drops every "+86" in the number, not just a
		// leading one.
		String phone = AppConfig.getUserInfo().getPHONE();
		if(phone!=null && phone.startsWith("+86")){
			phone = phone.replace("+86", "");
		}
		values.put("myAddress", phone);
		values.put("fromORto", smsInfo.getIsIfMySms() ? 1 : 0);
		values.put("msg", smsInfo.getSmsContext());
		values.put("datetime", smsInfo.getSmsTime());
		values.put("isRead", smsInfo.getIsRead() ? 1 : 0);
		// msgType keeps the type's toString text, and subject holds the local file path.
		values.put("msgType", smsInfo.getSmsType().toString());
		values.put("xkid", smsInfo.getXkId());
		values.put("address", smsInfo.getFriend_address());
		values.put("subject", smsInfo.getLocalPath());
		values.put("avlenght", smsInfo.getAvLenght());
		values.put("imgsize", smsInfo.getImgSize());
		values.put("isfsend", smsInfo.isIsfsend() ? 1 : 0);
		values.put("isok", smsInfo.isIsok() ? 1 : 0);
		
		// Returns the new row id, or -1 when SQLite reports an error.
		return database.insert(tableName, null, values);
	}

	/**
	 * 对话列表
	 * @return
	 */
	public final List<Map<String, Object>> listConversations(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		// The subquery takes the largest id per address for this user, so each contact yields one
		// row: its most recently inserted message. Rows whose address is null or the text 'null'
		// are left out, and results sort by the datetime text, newest first.
		String sql = "select msg, fromORto, datetime, msgType, address,isfsend from  sms_message where id in (select max(id)  from  sms_message where address is not null and  address!='null' and myaddress like ? group by address)  ORDER BY datetime DESC";
		// Unlike insertSms, this expects a non-null phone, and the LIKE pattern matches it
		// anywhere in myAddress.
		String phone = AppConfig.getUserInfo().getPHONE().trim();
		if(phone.startsWith("+86")){
			phone = phone.replace("+86", "");
		}
		Cursor cursor = database.rawQuery(sql, new String[] { "%" + phone + "%" });
		while (cursor.moveToNext()) {
			try {
				// Only msg, datetime, isfsend and address reach the map, and a row that fails to
				// read is skipped silently.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("msg", cursor.getString(cursor.getColumnIndex("msg")));
				map.put("datetime", cursor.getString(cursor.getColumnIndex("datetime")));
				map.put("isfsend", cursor.getString(cursor.getColumnIndex("isfsend")));
				map.put("address", cursor.getString(cursor.getColumnIndex("address")));
				list.add(map);
			} catch (Exception e) {
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据电话号码列表所有的对话
	 */
	public final List<Map<String, Object>> listMessagesByAddress(String addr){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		String sql = "SELECT "
			+" id"
			+" ,fromORto"
			+" ,msg"
			+" ,datetime"
			+" ,msgType"
			+" ,subject"
			+" ,xkid"
			+" ,avlenght "
			+" ,imgsize"
			+" ,isfsend "
			+" ,isok "
			+" ,address"
			+" FROM " + tableName + " WHERE address = ?";

		Cursor cursor = database.rawQuery(sql, new String[] { addr.trim() });
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			map.put("fromORto", cursor.getString(cursor.getColumnIndex("fromORto")));
			map.put("msg", cursor.getString(cursor.getColumnIndex("msg")));
			map.put("datetime", cursor.getString(cursor.getColumnIndex("datetime")));
			map.put("msgType", cursor.getString(cursor.getColumnIndex("msgType")));
			map.put("address", cursor.getString(cursor.getColumnIndex("address")));
			map.put("xkid", cursor.getString(cursor.getColumnIndex("xkid")));
			map.put("isfsend", cursor.getString(cursor.getColumnIndex("isfsend")));
			map.put("isok", cursor.getString(cursor.getColumnIndex("isok")));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			if(subject==null)subject = "";
			String avLenght = cursor.getString(cursor.getColumnIndex("avlenght"));
			String imgSize = cursor.getString(cursor.getColumnIndex("imgsize"));
			if(avLenght==null)avLenght = "";
			if(imgSize==null)imgSize = "";
			map.put("imgsize", imgSize);
			map.put("avlenght", avLenght);
			map.put("subject", subject);
			list.add(map);
		}

		cursor.close();
		return list;
	}

	public final void deleteById(int id) {
		database.delete(tableName, "id=?", new String[] { String.valueOf(id) });
	}

	public final void updateSubject(int id, String videoPath) {
		ContentValues values = new ContentValues();
		values.put("subject", videoPath);

		// LIKE with the decimal id and no wildcard matches the same row as an equality test would.
		database.update(tableName, values, "id LIKE ?", new String[] { String
				.valueOf(id) });
	}

	/**
	 * 更新isok
	 */
	public final void updateOk(int id, boolean isok) {
		ContentValues values = new ContentValues();
		values.put("isok", isok);

		database
				.update(tableName, values, "id = ?", new String[] { String
						.valueOf(id) });
	}

	/**
	 * Every row whose datetime equals the trimmed value is updated. isok is written into the SQL
	 * text, while msg and datetime are bound as parameters.
	 */
	public final void updateMsgAndOk(String datetime, String zipMsg, int isok) {
		String sql = "UPDATE sms_message SET msg=?"
				+",isok="+isok
				+" WHERE datetime = ?";
		database.execSQL(sql, new Object[] { zipMsg, datetime.trim() });
	}

	/**
	 * Reads the same columns with the same null defaults as listMessagesByAddress, but selects by
	 * exact datetime text.
	 */
	public final List<Map<String, Object>> listMessagesByDatetime(String date){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		String sql = "SELECT "
			+" id"
			+" ,fromORto"
			+" ,msg"
			+" ,datetime"
			+" ,msgType"
			+" ,subject"
			+" ,xkid"
			+" ,avlenght "
			+" ,imgsize"
			+" ,isfsend "
			+" ,isok "
			+" ,address"
			+" FROM " + tableName + " WHERE datetime = ?";

		Cursor cursor = database.rawQuery(sql, new String[] { date.trim() });

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			map.put("fromORto", cursor.getString(cursor.getColumnIndex("fromORto")));
			map.put("msg", cursor.getString(cursor.getColumnIndex("msg")));
			map.put("datetime", cursor.getString(cursor.getColumnIndex("datetime")));
			map.put("msgType", cursor.getString(cursor.getColumnIndex("msgType")));
			map.put("address", cursor.getString(cursor.getColumnIndex("address")));
			map.put("xkid", cursor.getString(cursor.getColumnIndex("xkid")));
			map.put("isfsend", cursor.getString(cursor.getColumnIndex("isfsend")));
			map.put("isok", cursor.getString(cursor.getColumnIndex("isok")));
			
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			if(subject==null)subject = "";
			String avLenght = cursor.getString(cursor.getColumnIndex("avlenght"));
			String imgSize = cursor.getString(cursor.getColumnIndex("imgsize"));
			if(avLenght==null)avLenght = "";
			if(imgSize==null)imgSize = "";
			map.put("imgsize", imgSize);
			map.put("avlenght", avLenght);
			map.put("subject", subject);
			list.add(map);
		}

		cursor.close();
		return list;
	}

	/**
	 * 删除所有短信
	 */
	public final void deleteAll() {
		// Deletes every row regardless of myAddress, so messages stored for other users on this
		// database are removed too.
		database.delete(tableName, null, null);
	}

	/**
	 * 将联系人的短信标记为已读
	 * @param addr
	 */
	public final void markReadByAddress(String addr) {
		String sql = "UPDATE sms_message SET isRead=1 WHERE address = ?";
		database.execSQL(sql, new Object[] { addr.trim() });
	}

	/**
	 * 查看联系人总的短信数量
	 */
	public final int countByAddress(String addr) {
		// COUNT always yields one row, so moveToNext succeeds and an unknown address gives 0.
		String sql = "SELECT COUNT(id) FROM sms_message WHERE address  = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { addr.trim() });
		cursor.moveToNext();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}

	/**
	 * 查看联系人未读短信数量
	 */
	public final int countUnreadByAddress(String addr) {
		// Counts rows with isRead 0; markReadByAddress sets that column to 1 for the whole
		// address.
		String sql = "SELECT COUNT(id) FROM sms_message WHERE address  = ? AND isRead=0";
		Cursor cursor = database.rawQuery(sql, new String[] { addr.trim() });
		cursor.moveToNext();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}

	public final void deleteByAddress(String address) {
		// Unlike the other address methods, this one does not trim the value before matching.
		database.delete(tableName, "address=?", new String[] { address });
	}
}
