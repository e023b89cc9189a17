/*
 * Stores and reads picture-post rows in the local SQLite table big_head_paste through a database
 * handle that the caller supplies; no method here opens or closes it. A row is keyed locally by
 * _id and identified remotely by the pair of global_id and clazz, and both insert methods consult
 * exists so that a pair is not written twice. Reads map each cursor row through cursorToEntity,
 * and every method closes the cursor it opens before returning.
 */
package com.ixnetix.pocketlife.model.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.BigHeadPaste;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BigHeadPasteDao {

	private SQLiteDatabase database;

	public BigHeadPasteDao(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 查询游标转化成大头帖实体类
	 * 
	 * @param cursor
	 */
	private static BigHeadPaste cursorToEntity(Cursor cursor) {
		BigHeadPaste bhp = new BigHeadPaste();
		bhp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		bhp.setGlobalId(cursor.getInt(cursor.getColumnIndex("global_id")));
		bhp.setClazz(cursor.getInt(cursor.getColumnIndex("clazz")));
		bhp.setName(cursor.getString(cursor.getColumnIndex("name")));
		bhp.setHot(cursor.getInt(cursor.getColumnIndex("hot")) != 0);
		bhp.setPath(cursor.getString(cursor.getColumnIndex("path")));
		bhp.setJoinTime(cursor.getString(cursor.getColumnIndex("jointime")));
		bhp.setThumbPath(cursor.getString(cursor.getColumnIndex("thumbpath")));
		bhp.setLocalPath(cursor.getString(cursor.getColumnIndex("localpath")));
		return bhp;
	}

	/**
	 * 批量插入大头帖
	 * 
	 * @param bigHeadPastes
	 * @return 插入的条数
	 */
	public int insertAll(List<BigHeadPaste> bigHeadPastes) {
		// Counts the rows passed to insert: a list of three where one pair already exists returns
		// 2, and localpath is not written, so new rows start without it.
		int num = 0;
		for (int i = 0; i < bigHeadPastes.size(); i++) {
			ContentValues cv = new ContentValues();
			BigHeadPaste bhp = bigHeadPastes.get(i);
			//确保在数据库里面不存在使用该ID的数据
			if (!exists(bhp.getGlobalId(), bhp.getClazz())) {
				cv.put("name", bhp.getName());
				cv.put("path", bhp.getPath());
				cv.put("jointime", bhp.getJoinTime());
				cv.put("clazz", bhp.getClazz());
				cv.put("hot", bhp.isHot() ? 1 : 0);
				cv.put("global_id", bhp.getGlobalId());
				cv.put("download", bhp.isDownload() ? 1 : 0);
				cv.put("thumbpath", bhp.getThumbPath());
				database.insert("big_head_paste", null, cv);
				num++;
			}
		}
		return num;
	}

	/**
	 * 查询大头帖是否存在
	 * 
	 * @param globalId
	 * @param clazz
	 */
	private boolean exists(int globalId,int clazz) {
		Cursor cursor = database.query("big_head_paste", new String[] { "_id" },
				"global_id = ? and clazz =?",
				new String[] { String.valueOf(globalId),String.valueOf(clazz) }, null, null, null);
		// True when at least one row matches.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}
	
	// 根据_id查询global_id，不存在返回-1
	public int findGlobalId(int id){
		// The result stays -1 unless exactly one row matches the given _id.
		int glob_id = -1;
		Cursor cursor = database.query("big_head_paste", new String[] { "global_id" },
				"_id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			glob_id = cursor.getInt(cursor.getColumnIndex("global_id"));
		}
		cursor.close();
		return glob_id;
	}
	// 查询该类别最大的_id，没有数据返回0
	public int findLatestId(int clazz){
		int id = 0;
		Cursor cursor = database.query("big_head_paste", new String[] { "_id" },
				"clazz =?",
				new String[] { String.valueOf(clazz) }, null, null,"_id desc" , String.valueOf(1));
		if (cursor != null && cursor.getCount() > 0
				){
			cursor.moveToFirst();
			// Column 0 is the only projected column, _id, and the descending order with a limit of
			// 1 makes it the largest in that clazz.
			id = cursor.getInt(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return id;
	}
	
	
	// 查询_id大于lastid的该类别数据，最多10条
	public List<BigHeadPaste> listPaged(int clazz,int lastid){
		List<BigHeadPaste> bhps = new ArrayList<BigHeadPaste>();
		Cursor cursor = database.query("big_head_paste", null,
				"_id > ? and clazz = ? ",
				new String[] { String.valueOf(lastid),String.valueOf(clazz) }, null, null,null ,String.valueOf(10));
		System.out.println(" cursor  count  "+cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bhps.add(cursorToEntity(cursor));
			}
		}
		cursor.close();
		return bhps;
	}

	/**
	 * 通过GlobalId查询大头帖信息
	 * 
	 * @param id
	 */
	public BigHeadPaste findByGlobalId(int id) {
		BigHeadPaste bhp = null;
		Cursor cursor = database.query(
				"big_head_paste",
				new String[] { "_id", "global_id", "clazz", "name", "hot",
						"path", "jointime", "localpath", "thumbpath" },
				"global_id = ? ", new String[] { String.valueOf(id) }, null,
				null, null);
		System.out.println("  cursor  count "+cursor.getCount());
		// A global_id stored under more than one clazz gives several rows, and then null is
		// returned just as when none match.
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			bhp = cursorToEntity(cursor);
		}
		cursor.close();
		System.out.println(" entity == null  "+(bhp == null));
		return bhp;
	}

	/**
	 * 根据Id删除大头帖
	 * 
	 * @param id
	 */
	public int deleteById(int id) {
		// Returns the number of rows removed, which is 0 when no row has that _id.
		return database.delete("big_head_paste", "_id = ?",
				new String[] { String.valueOf(id) });
	}

	public void insertIfAbsent(BigHeadPaste bhp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.format(new Date());
		ContentValues cv = new ContentValues();
		// Existence is checked under clazz 1, and the row is always stored with clazz 1,
		// download 1 and the current time as jointime.
		if (!exists(bhp.getGlobalId(),1)) {
			cv.put("name", bhp.getName());
			cv.put("path", bhp.getPath());
			cv.put("jointime", sdf.format(new Date()));
			cv.put("clazz", 1);
			cv.put("global_id", bhp.getGlobalId());
			cv.put("download", 1);
			cv.put("thumbpath", bhp.getThumbPath());
			// Unlike insertAll, this path also stores localpath.
			cv.put("localpath", bhp.getLocalPath());
			database.insert("big_head_paste", null, cv);
		}
	}

	/**
	 * 根据ID更新本地路径
	 */
	public int update(BigHeadPaste bhp) {
		// Only localpath is changed; the return is the count of rows updated, which is 0 when the
		// _id is absent.
		ContentValues cv = new ContentValues();
		cv.put("localpath", bhp.getLocalPath());
		return database.update("big_head_paste", cv, "_id=?", new String[] { Integer.toString(bhp.getId()) });
	}

	/**
	 * 根据ID更新加入时间
	 * 
	 * @param bhp
	 */
	public int updateJoinTime(BigHeadPaste bhp) {
		String[] whereValue = { Integer.toString(bhp.getId()) };
		ContentValues cv = new ContentValues();
		// A null jointime is left out rather than written as NULL.
		if (bhp.getJoinTime() != null) {
			cv.put("jointime", bhp.getJoinTime());
		}
		int result = database.update("big_head_paste", cv, "_id=?", whereValue);
		return result;
	}
}
