/*
 * Keeps a local SQLite cache of tribe data in five tables: announcements (tribe_announ), tribes
 * (tribe_info), tribe categories (tribe_type), room messages (tribe_message) and mic-grab prompt
 * texts (tribe_sysclues). Read methods walk a cursor and turn each row into a map or a model
 * object, then close the cursor. Write methods fill ContentValues by column name. replaceTribes
 * and replaceTribeTypes delete the matching rows, insert the new list and then notify the static
 * listener list, which every instance shares. Yes/no flags (isRead, isJoin) are stored as the
 * strings "1" and "0".
 */
package com.ixnetix.pocketlife.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.ExtMessage;
import com.ixnetix.pocketlife.model.MicGrabSettings;
import com.ixnetix.pocketlife.model.TribeAnnouncement;
import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeSummary;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.TribeDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部落相关数据的访问类
 */
public final class TribeDao
{
    /**
     * Supplied by the caller and never opened or closed here, so the caller owns its lifetime and
     * must keep it open while this DAO is used.
     */
    private SQLiteDatabase database;
    /**
     * Static, so one registration hears replacements made through any TribeDao instance. The same
     * listener added twice is notified twice.
     */
    public static List<TribeDataListener> listeners = new ArrayList<TribeDataListener>();
    
    public TribeDao(SQLiteDatabase database){
        super();
        this.database = database;
    }
    
    /**
     * 添加数据监听
     */
    public static void addListener(TribeDataListener l){
    	// Null is ignored, so the loops in replaceTribes and replaceTribeTypes never call a null
    	// listener.
    	if(l != null) {
    		listeners.add(l);
    	}
    }
    
    /**
     * 删除数据监听
     */
    public static boolean removeListener(TribeDataListener l){
    	// List.remove drops only the first matching entry, so a listener added twice stays
    	// registered once. Returns false for null or for a listener that was not registered.
    	return l != null ? listeners.remove(l) : false;
    }
    
    /**
     * 获取未读公告数量
     */
    public int getUnreadCount(){
    	// The current user's phone number is the address key, so only announcements stored for
    	// that account by insertAnnouncement are counted.
    	String phone = AppConfig.getUserInfo().getPHONE().trim();
    	String sql = "SELECT COUNT(id) FROM tribe_announ WHERE address=?"
    			 +" AND isRead='0'";
    	System.out.println("得到sql："+sql);
		Cursor cursor = database.rawQuery(sql, new String[]{phone});
		// COUNT always yields exactly one row, even when nothing matches, so moving to it once and
		// reading column 0 gives 0 rather than failing.
		cursor.moveToNext();
		int unreadCount = cursor.getInt(0);
		cursor.close();
    	return unreadCount;
    }
    
    /**
     * 添加部落公告
     * @param address 接收公告的帐号
     */
    public long insertAnnouncement(TribeAnnouncement announcement,String address)
    {
    	// Every text getter and the address must be non-null, because trim is called on each of
    	// them before it is stored.
    	ContentValues values = new ContentValues();
        values.put("tribeJId", announcement.getTribeJId().trim());
        values.put("tribeName", announcement.getTribeName().trim());
        values.put("releaseState", announcement.getReleaseState().trim());
        values.put("releaseImage", announcement.getReleaseImage().trim());
        values.put("releaseTime", announcement.getReleaseTime().trim());
        values.put("releaseContent", announcement.getReleaseContent().trim());
        // Stored as "0" or "1" so that the isRead='0' filter in getUnreadCount matches unread
        // rows.
        values.put("isRead", announcement.isRead() ? "1" : "0");
        values.put("address", address.trim().trim());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return database.insert("tribe_announ", "id", values);
    }
    
    /**
     * 根据帐号地址查询公告，按发布时间倒序
     */
    public List<Map<String, Object>> queryAnnouncementsByAddress(String tjids)
    {
    	List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
    	tjids = tjids.trim();
		// Only a leading % is added, so this is a suffix match. For example, "123" finds addresses
		// "123" and "86123" but not "1234".
		Cursor cursor = database.rawQuery("SELECT  id,tribeJId,tribeName,releaseState,releaseImage, releaseTime, releaseContent,isRead FROM tribe_announ where address like ? ORDER BY releaseTime DESC", new String[]{"%"+tjids});
		Map<String, Object> data = null;
		while(cursor.moveToNext()){
			data = new HashMap<String, Object>();
			// id is read as an int and the other columns as strings. Consumers get a map keyed by
			// the column names.
			data.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			data.put("tribeJId", cursor.getString(cursor.getColumnIndex("tribeJId")));
			data.put("tribeName", cursor.getString(cursor.getColumnIndex("tribeName")));
			data.put("releaseState", cursor.getString(cursor.getColumnIndex("releaseState")));
			data.put("releaseImage", cursor.getString(cursor.getColumnIndex("releaseImage")));
			data.put("releaseTime", cursor.getString(cursor.getColumnIndex("releaseTime")));
			data.put("releaseContent", cursor.getString(cursor.getColumnIndex("releaseContent")));
			data.put("isRead", cursor.getString(cursor.getColumnIndex("isRead")));
			datas.add(data);
		}
		cursor.close();
    	return datas;
    }
    
    /**
     * 根据id查询公告信息
     */
    public List<Map<String, Object>> queryAnnouncementsById(String announcementId)
    {
    	List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
    	announcementId = announcementId.trim();
		// Without a wildcard LIKE matches the whole id, so announcement 1 does not also find 11 or 21.
		Cursor cursor = database.rawQuery("SELECT  id, tribeJId,tribeName,releaseState,releaseImage, releaseTime, releaseContent,isRead FROM tribe_announ where id like ?", new String[]{announcementId});
		Map<String, Object> data = null;
		while(cursor.moveToNext()){
			data = new HashMap<String, Object>();
			// Builds the same map shape as queryAnnouncementsByAddress, so code that consumes
			// either list can read the rows the same way.
			data.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			data.put("tribeJId", cursor.getString(cursor.getColumnIndex("tribeJId")));
			data.put("tribeName", cursor.getString(cursor.getColumnIndex("tribeName")));
			data.put("releaseState", cursor.getString(cursor.getColumnIndex("releaseState")));
			data.put("releaseImage", cursor.getString(cursor.getColumnIndex("releaseImage")));
			data.put("releaseTime", cursor.getString(cursor.getColumnIndex("releaseTime")));
			data.put("releaseContent", cursor.getString(cursor.getColumnIndex("releaseContent")));
			data.put("isRead", cursor.getString(cursor.getColumnIndex("isRead")));
			datas.add(data);
		}
		cursor.close();
    	return datas;
    }
    
    /**
     * 设置公告已读
     * @param annId 公告id
     */
    public void markAnnouncementRead(String annId)
    {
    	// After this update the row is no longer counted by getUnreadCount, because isRead is no
    	// longer '0'.
    	String sql = "UPDATE tribe_announ SET isRead=1 WHERE id=?";
    	database.execSQL(sql, new Object[]{annId});
    	
    }
    
    /**
     * 删除公告
     * @param mid 公告id
     */
    public int deleteAnnouncement(String mid)
    {
    	// Returns the number of rows deleted, which is 0 when no announcement has that id.
    	return database.delete("tribe_announ", "id=?", new String[]{mid.trim()});
    }
    
    /**
     * 删除某个帐号地址的全部公告
     */
    public int deleteAnnouncementsByAddress(String address)
    {
    	// Matches the address exactly, unlike the suffix LIKE in queryAnnouncementsByAddress.
    	return database.delete("tribe_announ", "address=?", new String[]{address.trim()});
    }
    
    /**
     * 修改部落的加入状态
     * @param tribeId 部落编号
     */
    public int setTribeJoined(String tribeId, boolean hasJoined)
    {
        ContentValues values = new ContentValues();
        // "1" here is the value that the typeId "-1" branch of queryTribes and replaceTribes
        // filters on.
        values.put("isJoin", hasJoined ? "1" : "0");
        // Returns the number of rows changed, which is 0 if the tribe is not cached.
        return database.update("tribe_info", values, "tribeId=?", new String[]{tribeId});
    }
    
    /**
     * 根据部落类型查询部落列表
     * @param typeId 分类id，"-1"为已加入的部落，"-2"为按名称搜索
     * @param key 搜索关键字
     */
    public List<TribeInfo> queryTribes(String typeId, String key)
    {
        List<TribeInfo> tribes = new ArrayList<TribeInfo>();
        // Starts with " and" because it is appended to the join condition. For typeId "-2" with
        // key "rock", the WHERE clause becomes "t.typeId=i.tribeTypeId and 1=1 and tribeName like
        // ?" with the argument "%rock%".
        String selection = " and 1=1";
        String[] selectionArgs = null;
        if ("-1".equals(typeId)) {
            selection += " and isJoin='1'";
        } else if ("-2".equals(typeId)) {
            selection += " and tribeName like ?";
            selectionArgs = new String[]{"%"+key+"%"};
        } else {
            selection += " and typeId=?";
            selectionArgs = new String[]{typeId};
        }
        // Joins each tribe to its category, so a tribe whose tribeTypeId has no tribe_type row is
        // left out. Passing null columns returns every column of both tables.
        Cursor cursor = database.query("tribe_type t, tribe_info i", null, "t.typeId=i.tribeTypeId"+selection, selectionArgs, null, null, "jionUserCount desc");
        if(cursor != null) {
            TribeInfo tribe = null;
            TribeType type = null;
            while(cursor.moveToNext()){
                // Each row gives one TribeInfo with a fresh TribeType built from the joined
                // category columns.
                tribe = new TribeInfo();
                tribe.setTribeId(cursor.getString(cursor.getColumnIndex("tribeId")));
                tribe.setTribeJid(cursor.getString(cursor.getColumnIndex("tribeJid")));
                tribe.setTribeName(cursor.getString(cursor.getColumnIndex("tribeName")));
                tribe.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                type = new TribeType();
                type.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
                type.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
                type.setTypeDescript(cursor.getString(cursor.getColumnIndex("typeDescript")));
                type.setTypeIconUrl(cursor.getString(cursor.getColumnIndex("typeIconUrl")));
                tribe.setTribeType(type);
                tribe.setMaxUserCount(cursor.getString(cursor.getColumnIndex("maxUserCount")));
                tribe.setJionUserCount(cursor.getString(cursor.getColumnIndex("jionUserCount")));
                tribe.setProvince(cursor.getString(cursor.getColumnIndex("province")));
                tribe.setCity(cursor.getString(cursor.getColumnIndex("city")));
                tribe.setFace(cursor.getString(cursor.getColumnIndex("face")));
                tribe.setIsJoin(cursor.getString(cursor.getColumnIndex("isJoin")));
                tribe.setCreateId(cursor.getString(cursor.getColumnIndex("createId")));
                tribe.setCreateUser(cursor.getString(cursor.getColumnIndex("createUser")));
                tribe.setCreateNick(cursor.getString(cursor.getColumnIndex("createNick")));
                tribe.setAuthentication(cursor.getString(cursor.getColumnIndex("authentication")));
                tribe.setMusicName(cursor.getString(cursor.getColumnIndex("musicName")));
                tribe.setMusicUrl(cursor.getString(cursor.getColumnIndex("musicUrl")));
                tribes.add(tribe);
            }
            cursor.close();
        }
        return tribes;
    }
    
    /**
     * 获取部落的消息列表
     * @param tribeJId 部落房间的jid
     * @param isAnnounce 为true时只查询PR类型的消息
     */
    public List<TribeSummary> queryMessages(String tribeJId, boolean isAnnounce)
    {
        List<TribeSummary> pastMessages = new ArrayList<TribeSummary>();
        // Must list every column read below, because getColumnIndex returns -1 for a column that
        // is not selected.
        String[] columns = new String[]{"logo", "stype", "text", "roomJid", "roomId", "roomName", "fromUser", "fromNick", "toUser", "toNick", "time"};
        String selection = "roomJid=?";
        String[] selectionArgs = new String[]{tribeJId};
        // The argument array is rebuilt with two entries so that it matches the two ?
        // placeholders.
        if(isAnnounce) {
        	selection += " and logo=?";
        	selectionArgs = new String[]{tribeJId, ExtMessage.Logo.PR.toString()};
        }
        Cursor cursor = database.query("tribe_message", columns, selection, selectionArgs, null, null, null);
        if(cursor != null) {
            TribeSummary message = null;
            while(cursor.moveToNext()){
                message = new TribeSummary();
                // The table columns are stored in TribeSummary fields with different names (logo
                // into id, stype into name, and so on). This pairing must stay identical to the
                // one in insertMessage.
                message.setId(cursor.getString(cursor.getColumnIndex("logo")));
                message.setName(cursor.getString(cursor.getColumnIndex("stype")));
                message.setDescription(cursor.getString(cursor.getColumnIndex("text")));
                message.setCover(cursor.getString(cursor.getColumnIndex("roomJid")));
                message.setOwner(cursor.getString(cursor.getColumnIndex("roomId")));
                message.setCreatedTime(cursor.getString(cursor.getColumnIndex("roomName")));
                message.setUpdatedTime(cursor.getString(cursor.getColumnIndex("fromUser")));
                message.setCategory(cursor.getString(cursor.getColumnIndex("fromNick")));
                message.setRegion(cursor.getString(cursor.getColumnIndex("toUser")));
                message.setUrl(cursor.getString(cursor.getColumnIndex("toNick")));
                // Throws NumberFormatException if time holds a non-numeric string. insertMessage
                // stores a Long, which reads back as its decimal text.
                message.setLastActive(Long.parseLong(cursor.getString(cursor.getColumnIndex("time"))));
                pastMessages.add(message);
            }
            cursor.close();
        }
        return pastMessages;
    }
    
    /**
     * 插入部落的消息
     */
    public void insertMessage(TribeSummary message)
    {
        ContentValues values = new ContentValues();
        // Same column-to-field pairing as queryMessages, so a message round-trips unchanged.
        values.put("logo", message.getId());
        values.put("stype", message.getName());
        values.put("text", message.getDescription());
        values.put("roomJid", message.getCover());
        values.put("roomId", message.getOwner());
        values.put("roomName", message.getCreatedTime());
        values.put("fromUser", message.getUpdatedTime());
        values.put("fromNick", message.getCategory());
        values.put("toUser", message.getRegion());
        values.put("toNick", message.getUrl());
        values.put("time", Long.valueOf(message.getLastActive()));
        database.insert("tribe_message", "id", values);
    }
    
    /**
     * 删除部落的消息
     */
    public void deleteMessages(String tribeJId)
    {
        // Removes all cached messages for the room, including the PR announcements that
        // queryMessages can filter for.
        database.delete("tribe_message", "roomJid=?", new String[]{tribeJId});
    }
    
    /**
     * 删除部落信息
     */
    public int deleteTribe(String tribeId)
    {
    	// Returns the number of tribe_info rows removed. The tribe's category row in tribe_type is
    	// kept.
    	return database.delete("tribe_info", "tribeId=?", new String[]{tribeId});
    }
    
    /**
     * 替换部落数据信息
     */
    public void replaceTribes(String typeId, String key, List<TribeInfo> tribes)
    {
        // An empty or null list leaves the cache as it is and notifies no listener.
        if(tribes == null || tribes.isEmpty()) return ;
        // 先删掉本地对应的部落数据，然后再插入
        String delSelection = "1=1 ";
        String[] delArgs = null;
        // "-1" clears the joined tribes. Any other id except "-2" clears only that category,
        // filtering on the tribe_info column tribeTypeId.
        if ("-1".equals(typeId)) {
            delSelection += " and isJoin='1'";
        } else if (!"-2".equals(typeId)) {
            delSelection += " and tribeTypeId=?";
            delArgs = new String[]{typeId};
        }
        // For "-2" (name search) no filter is added, so the delete condition stays "1=1 " and
        // every tribe_info row is removed before the search results are inserted. The delete is
        // part of the transaction, so a reader never sees the rows gone and not yet replaced.
        database.beginTransaction();
        try {
            database.delete("tribe_info", delSelection, delArgs);
            ContentValues values = null;
            for(TribeInfo tribe : tribes) {
                values = new ContentValues();
                values.put("tribeId", tribe.getTribeId());
                values.put("tribeJid", tribe.getTribeJid());
                values.put("tribeName", tribe.getTribeName());
                values.put("description", tribe.getDescription());
                // getTribeType must be non-null for every tribe. A NullPointerException here is
                // caught below, and the transaction then rolls back because it was never marked
                // successful.
                values.put("tribeTypeId", tribe.getTribeType().getTypeId());
                values.put("maxUserCount", tribe.getMaxUserCount());
                values.put("jionUserCount", tribe.getJionUserCount());
                values.put("province", tribe.getProvince());
                values.put("city", tribe.getCity());
                values.put("face", tribe.getFace());
                values.put("isJoin", tribe.getIsJoin());
                values.put("createId", tribe.getCreateId());
                values.put("createUser", tribe.getCreateUser());
                values.put("createNick", tribe.getCreateNick());
                values.put("authentication", tribe.getAuthentication());
                values.put("musicName", tribe.getMusicName());
                values.put("musicUrl", tribe.getMusicUrl());
                // A row that fails to insert returns -1 and does not stop the loop.
                database.insert("tribe_info", null, values);
            }
            database.setTransactionSuccessful();
            // Listeners run after the transaction is marked successful but before endTransaction.
            // If a listener throws, the catch prints the error, the remaining listeners are
            // skipped and the data is still committed.
            for(TribeDataListener listener : listeners) {
            	listener.onTribesLoaded(typeId, key, tribes);
            }
        } catch(Exception e) {
            // Errors are only printed, so callers cannot tell whether the replace happened.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * 查询部落分类
     */
    public List<TribeType> queryTribeTypes()
    {
        List<TribeType> types = new ArrayList<TribeType>();
        // Returns every category in the database's row order, because no ORDER BY is given.
        Cursor cursor = database.query("tribe_type", null, null, null, null, null, null);
        if(cursor != null) {
            TribeType type = null;
            while(cursor.moveToNext()){
            	type = new TribeType();
            	type.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
            	type.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
            	type.setTypeDescript(cursor.getString(cursor.getColumnIndex("typeDescript")));
            	type.setTribeCount(cursor.getString(cursor.getColumnIndex("tribeCount")));
            	type.setTypeIconUrl(cursor.getString(cursor.getColumnIndex("typeIconUrl")));
            	types.add(type);
            }
            cursor.close();
        }
        return types;
    }
    
    /**
     * 替换分类
     */
    public void replaceTribeTypes(List<TribeType> tribeTypes)
    {
        // A null or empty list changes nothing and notifies no listener.
        if(tribeTypes == null || tribeTypes.isEmpty()) return ;
        // 先删掉本地同id的分类，然后再插入
        StringBuffer typeIds = new StringBuffer();
        String[] typeIdArgs = new String[tribeTypes.size()];
        int index = 0;
        for(TribeType type : tribeTypes) {
        	if(typeIds.length() > 0) {
        		typeIds.append(",");
        	}
        	typeIds.append("?");
        	typeIdArgs[index++] = String.valueOf(type.getTypeId());
        }
        if(typeIds.length() > 0) {
        	// This delete runs before beginTransaction, so it is committed by itself and does not
        	// depend on whether the inserts below succeed.
        	database.delete("tribe_type", "typeId in(" + typeIds.toString() + ")", typeIdArgs);
        }
        database.beginTransaction();
        try {
            ContentValues values = null;
            for(TribeType type : tribeTypes) {
                values = new ContentValues();
                values.put("typeId", type.getTypeId());
                values.put("typeName", type.getTypeName());
                values.put("typeDescript", type.getTypeDescript());
                values.put("tribeCount", type.getTribeCount());
                values.put("typeIconUrl", type.getTypeIconUrl());
                database.insert("tribe_type", null, values);
            }
            database.setTransactionSuccessful();
            // As in replaceTribes, listeners are called after the transaction is marked successful
            // and before it ends.
            for(TribeDataListener listener : listeners) {
            	listener.onTypesLoaded(tribeTypes);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
    
    /**
     * 查询部落的系统线索
     * @param tribeTypeId 部落分类id
     */
    public MicGrabSettings querySysClues(String tribeTypeId)
    {
        // Never returns null. When no row matches, the settings object keeps whatever defaults its
        // constructor gives.
        MicGrabSettings sysClues = new MicGrabSettings();
        Cursor cursor = database.query("tribe_sysclues", null, "tribeTypeId=?", new String[]{tribeTypeId}, null, null, null);
        if(cursor != null) {
            // Only the first matching row is used, even if insertSysClues stored several rows for
            // the same type.
            if(cursor.moveToFirst()) {
            	sysClues.setName(cursor.getString(cursor.getColumnIndex("tribeTypeId")));
            	sysClues.setWelcomeMessage(cursor.getString(cursor.getColumnIndex("comeIn")));
            	sysClues.setGrabOnMessage(cursor.getString(cursor.getColumnIndex("openQm")));
            	sysClues.setGrabOffMessage(cursor.getString(cursor.getColumnIndex("closeQm")));
            	sysClues.setGrabSuccessMessage(cursor.getString(cursor.getColumnIndex("successQm")));
            }
            cursor.close();
        }
        return sysClues;
    }
    
    /**
     * 删除部落的系统线索
     * @param tribeTypeId 部落分类id列表，以逗号分隔
     */
    public void deleteSysClues(String tribeTypeId)
    {
    	// Each id becomes its own bound argument. For example, "'3', 7" gives {"3","7"} and the
    	// clause "tribeTypeId in(?,?)".
    	String[] ids = splitIdList(tribeTypeId);
    	StringBuilder placeholders = new StringBuilder();
    	for(int i = 0; i < ids.length; i++) {
    		if(i > 0) {
    			placeholders.append(",");
    		}
    		placeholders.append("?");
    	}
    	database.delete("tribe_sysclues", "tribeTypeId in("+placeholders.toString()+")", ids);
    }
    
    /**
     * Splits on commas, trims each part and removes one pair of surrounding single quotes, so
     * quoted and unquoted lists give the same ids.
     */
    private static String[] splitIdList(String ids)
    {
    	String[] parts = ids.split(",");
    	for(int i = 0; i < parts.length; i++) {
    		String part = parts[i].trim();
    		// The length check keeps a lone "'" from counting as both the opening and the closing
    		// quote. A part quoted on only one side, such as "'x", is left as it is.
    		if(part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
    			part = part.substring(1, part.length() - 1);
    		}
    		parts[i] = part;
    	}
    	return parts;
    }
    
    /**
     * 插入部落的系统线索
     */
    public void insertSysClues(List<MicGrabSettings> tribeSysClues)
    {
    	// A null list is ignored. An empty list runs an empty transaction that inserts nothing.
    	if(tribeSysClues != null) {
    		database.beginTransaction();
    		try {
    			ContentValues values = null;
    			for(MicGrabSettings sysClues : tribeSysClues) {
    				values = new ContentValues();
    				// The name field holds the category id, matching the way querySysClues reads
    				// tribeTypeId back into name.
    				values.put("tribeTypeId", sysClues.getName());
    				values.put("comeIn", sysClues.getWelcomeMessage());
    				values.put("openQm", sysClues.getGrabOnMessage());
    				values.put("closeQm", sysClues.getGrabOffMessage());
    				values.put("successQm", sysClues.getGrabSuccessMessage());
    				database.insert("tribe_sysclues", null, values);
    			}
    			// Nothing is caught here. An exception from the loop skips this call, so
    			// endTransaction rolls back every insert in the batch, and no listener is notified
    			// either way.
    			database.setTransactionSuccessful();
    		} finally {
    			database.endTransaction();
    		}
    	}
    }
}
