/*
 * Caches feed posts per category. Each post row goes to share_info under a typeId, and its
 * optional forwarded original goes to share_transmit under the same typeId and tid. The delete
 * methods clear both tables, and queryByTypeId joins them back together on tid. The caller owns
 * the SQLiteDatabase handed in and any Cursor returned.
 */
package com.ixnetix.pocketlife.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.MicroBoForwar;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.utils.Logger;

public final class MicroBoDao {
	private SQLiteDatabase database;
	
	public MicroBoDao(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * Returns true only when at least one share_info row had this typeId; errors are logged and
	 * read as false. Only deleteBlogByTypeId calls it, before clearing share_transmit.
	 */
	private boolean deleteByTypeId(String typeId){
		try {
			String where="typeId=?";
			int status=database.delete(DatabaseHelper.SHARE_INFO_TABLE,where,new String[]{String.valueOf(typeId)});
			if(status>0){
				return true;
			}
		} catch (Exception e) {
			Logger.error("deleteByTypeId",e.getMessage());
		}
		return false;
	}
	
	/**
	 * Each call adds new rows, and nothing here looks for an existing tid, so inserting the same
	 * post twice stores it twice in both tables.
	 */
	public void insertMicroBo(MicroBoInfo microBo,String typeId) {
		ContentValues values = new ContentValues();
		values.put("typeId", typeId);
		values.put("tid",microBo.getTid());
		values.put("username", microBo.getUserName());
		values.put("userNickname", microBo.getUserNickname());
		values.put("userHeadimg", microBo.getUserHeadimg());
		values.put("state", microBo.getState());
		values.put("userid", microBo.getUserid());
		values.put("sendFrom", microBo.getSendFrom());
		values.put("content", microBo.getContent());
		values.put("imageUrl", microBo.getImageUrl());
		values.put("videoImg", microBo.getVideoImg());
		values.put("videoLink", microBo.getVideoLink());
		values.put("videoUrl", microBo.getVideoUrl());
		values.put("forwards", microBo.getForwards());
		values.put("replys", microBo.getReplys());
		values.put("totid", microBo.getTotid());
		values.put("dateline", microBo.getDateline());
		values.put("type", microBo.getTYPE());
		values.put("gender", microBo.getGender());
		values.put("age", microBo.getAge());
		values.put("province", microBo.getProvince());
		values.put("city",microBo.getCity());
		database.insert(DatabaseHelper.SHARE_INFO_TABLE, null, values);
		
		if(microBo.getMicroBoForwar()!=null&&!microBo.getMicroBoForwar().equals("")){
		    MicroBoForwar forwar=microBo.getMicroBoForwar();
			ContentValues valuesA = new ContentValues();
			valuesA.put("typeId", typeId);
			// The parent post's tid, not the forwarded post's ftid, is the key that queryByTypeId
			// joins on.
			valuesA.put("tid",microBo.getTid());
			valuesA.put("ftid", forwar.getFtid());
			valuesA.put("fcontent", forwar.getFcontent());
			valuesA.put("fimg", forwar.getFimg());
			valuesA.put("fnickname", forwar.getFnickname());
			valuesA.put("fusername", forwar.getFusername());
			valuesA.put("fuserid", forwar.getFuserid());
			valuesA.put("fvideoImg", forwar.getFvideoImg());
			valuesA.put("fvideolink", forwar.getFvideolink());
			valuesA.put("fvideourl", forwar.getFvideourl());
			database.insert(DatabaseHelper.SHARE_TRANSMIT_TABLE, null, valuesA);
		}
		
	}

	/**
	 * Returns true only when both tables lost rows. A post without a forwarded part is still
	 * removed from share_info but returns false. If share_info had no match, the && skips the
	 * share_transmit delete entirely.
	 */
	public boolean deleteByTid(String tid) {
		try {
			String where="tid=?";
			int status=database.delete(DatabaseHelper.SHARE_INFO_TABLE,where,new String[]{String.valueOf(tid)});
			where="tid=?";
			if(status>0&&database.delete(DatabaseHelper.SHARE_TRANSMIT_TABLE, where, new String[]{String.valueOf(tid)})>0){
				return true;
			}
		} catch (Exception e) {
			Logger.error("delete",e.getMessage());
		}
		return false;
	}
	/**
	 * Follows the same rule by typeId: true only if both tables had matching rows. With no
	 * share_info match, the share_transmit rows stay.
	 */
	public boolean deleteBlogByTypeId(String typeId){
		try {
			return deleteByTypeId(typeId)&&database.delete(DatabaseHelper.SHARE_TRANSMIT_TABLE, "typeId=?", new String[]{String.valueOf(typeId)})>0;
		} catch (Exception e) {
			Logger.error("deleteBlogByTypeId",e.getMessage());
		}
		return false;
	}
	/**
	 * Filtering B by typeId before the left join keeps forwards from other categories out. A post
	 * with no forward row still appears, with all of its B columns null. The one typeId binds to
	 * both placeholders, the subquery's first.
	 */
	public Cursor queryByTypeId(String typeId) {
		String sql="select A.id,A.typeId,A.tid,A.username,A.userNickname,A.userHeadimg,A.state,A.userid,A.sendFrom,A.content,A.imageUrl,A.videoImg,A.videoLink,A.videoUrl,A.forwards,A.replys,A.totid,A.dateline,A.type,A.gender,A.age,A.province,A.city," +
				"B.ftid,B.fcontent,B.fimg,B.fnickname,B.fusername,B.fuserid,B.fvideoImg,B.fvideolink,B.fvideourl"+
				" from "+DatabaseHelper.SHARE_INFO_TABLE+" A"+ 
				" left join (select * from "+DatabaseHelper.SHARE_TRANSMIT_TABLE+" where typeId=?) B "+
				"on A.tid=B.tid where A.typeId=?"; 
		// On a query error the exception is dropped and null is returned, so callers must check
		// for null and close the cursor themselves.
		Cursor c= null;
		try {
			c = database.rawQuery(sql, new String[]{String.valueOf(typeId), String.valueOf(typeId)}); 
		} catch (Exception e) {}
		return c;
	}
}
