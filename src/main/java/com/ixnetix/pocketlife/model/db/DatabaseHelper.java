/*
 * Opens the app's SQLite file and holds the schema for every local table. The first open of a new
 * file runs onCreate, which executes each create statement in turn, and opening a version-1 file
 * runs onUpgrade. The two getters wrap the platform open in one class-wide lock so that concurrent
 * first opens do not race. The two share table names are package-visible statics that MicroBoDao
 * builds its queries from, so renaming one here renames it there too.
 */
package com.ixnetix.pocketlife.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	static String DB_NAME = "pocketlife.db";
	/**
	 * Raising this number makes the next open of an older file call onUpgrade with the stored
	 * version and this one.
	 */
	static int DB_VERSION = 2;
	
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Helpers are made on several threads at once (a sync task and a screen after login); the
	 * first open of a new file must finish creating the tables before another reads the version.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getWritableDatabase();
		}
	}

	/**
	 * Takes the same class-wide lock as getWritableDatabase, so a read open waits for any create
	 * or upgrade in progress.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (DatabaseHelper.class) {
			return super.getReadableDatabase();
		}
	}
	
	/**
	 * 创建群聊消息表
	 */
	final String sqlTribeMessage = "create table tribe_message(id integer primary key autoincrement, logo, stype, text, roomJid, roomId, roomName, fromUser, fromNick, toUser, toNick, time)";
	/**
	 * Most columns here and below carry no declared type, so SQLite keeps each value exactly as it
	 * is bound: text stays text and numbers stay numbers.
	 */
	final String sqlTribeSysclues = "create table tribe_sysclues(tribeTypeId, comeIn, openQm, closeQm, successQm)";
	final String sqlTribeType = "create table tribe_type(typeId, typeName, typeDescript, tribeCount, typeIconUrl)";
	final String sqlTribeInfo = "create table tribe_info(tribeId, tribeJid, tribeName, description, tribeTypeId, maxUserCount, jionUserCount, province, city, face, isJoin, createId, createUser, createNick, authentication, musicName, musicUrl)";
	final String sqlTribeAnnoun = "create table tribe_announ(id integer primary key autoincrement, tribeJId,tribeName,releaseState,releaseImage, releaseTime, releaseContent,isRead,address)";
	final String sqlSmsMessage = "create table sms_message(id integer primary key autoincrement, myAddress, fromORto, msg, datetime, msgType, isRead integer DEFAULT 0, xkid DEFAULT 0, address, subject,avlenght ,imgsize,isfsend integer DEFAULT 0,isok integer DEFAULT 0 )";
	static String SHARE_INFO_TABLE = "share_info";
	static String SHARE_TRANSMIT_TABLE = "share_transmit";
	/**
	 * Statements with if not exists, like this one, can run against an existing table without
	 * error; the plain create table statements cannot.
	 */
	final String sqlShareInfo = "create table if not exists "+SHARE_INFO_TABLE+"(id INTEGER PRIMARY KEY AUTOINCREMENT,typeId,tid,username,userNickname,userHeadimg,state,userid,sendFrom,content,imageUrl,videoImg,videoLink,videoUrl,forwards,replys,totid,dateline,type,gender,age,province,city)";
	final String sqlShareTransmit = "create table if not exists "+SHARE_TRANSMIT_TABLE+"(id INTEGER PRIMARY KEY AUTOINCREMENT,typeId,tid,ftid,fcontent,fimg,fnickname,fusername,fuserid,fvideoImg,fvideolink,fvideourl)"; 
	/**手机号占座表**/
	final String sqlPhonefree = "create table phonefree(sId integer primary key autoincrement, pId, pUserRealName, pUserName, pUserPhone, pCalltime, pFreeState,pImgUrl,isImg,isState,aboutme,isonLine)";
	/**栏目大头贴**/
	final String sqlBigHeadPaste = "create table if not exists big_head_paste (_id INTEGER primary key,global_id integer,name text,path text,localpath text,thumbpath text,clazz integer,download integer,hot integer,jointime time)";
	
	/**
	 * Runs once, for a file with no version yet, and creates all ten tables. A table added only
	 * here reaches new installs only; existing files also need a step in onUpgrade and a higher
	 * DB_VERSION.
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		//创建群组消息表
		sqliteDatabase.execSQL(sqlTribeMessage);
		
		//创建部落分类表
		sqliteDatabase.execSQL(sqlTribeType);
		
		//创建部落信息
		sqliteDatabase.execSQL(sqlTribeInfo);
		
		//创建部落系统通知语
		sqliteDatabase.execSQL(sqlTribeSysclues);
		//创建部落公告信息表
		sqliteDatabase.execSQL(sqlTribeAnnoun);
		// 创建短信表
		sqliteDatabase.execSQL(sqlSmsMessage);
		// 创建手机号占座表
		sqliteDatabase.execSQL(sqlPhonefree);
		// 创建大头贴表
		sqliteDatabase.execSQL(sqlBigHeadPaste);
		//创建分享微博信息表 （原创）
		sqliteDatabase.execSQL(sqlShareInfo);
		//创建分享微博转发表
		sqliteDatabase.execSQL(sqlShareTransmit);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact step from 1 to 2 runs. A fresh file never gets here, because sqlPhonefree
		// already lists pUserRealName, and any other version pair changes nothing.
		if(1==oldVersion && 2==newVersion){
			db.execSQL("ALTER TABLE phonefree ADD COLUMN pUserRealName");
		}
	}

}
