/*
 * Registers two in-memory content providers under the call log and contacts authorities and lets
 * tests seed rows in them. Each provider owns one SQLite table created in onCreate. Query, insert,
 * update and delete ignore the uri path and run the caller's projection, selection, arguments and
 * sort order straight on that table, so callers must use the table's column names.
 */
package com.ixnetix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * The two system providers the phone tab reads (call log, and the contacts' phone numbers) as
 * small SQLite-backed providers, since Robolectric has neither. They answer the columns, selection
 * and sort order the app passes as the real providers do.
 */
final class PhoneProviders {
	private PhoneProviders() {
	}

	static CallLogProvider installCallLog() {
		return Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY).get();
	}

	static ContactsProvider installContacts() {
		return Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts").get();
	}

	abstract static class TableProvider extends ContentProvider {
		SQLiteDatabase db;

		abstract String table();

		abstract String schema();

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so each installed provider starts empty and
			// its rows go away with it.
			db = SQLiteDatabase.create(null);
			db.execSQL(schema());
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query(table(), projection, selection, args, null, null, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the given uri; for example, id 3 on the call log uri
			// returns that uri plus /3.
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(), null, values)));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(), values, selection, args);
		}

		@Override
		public String getType(Uri uri) {
			// No MIME type is reported for any uri.
			return null;
		}
	}

	public static final class CallLogProvider extends TableProvider {
		String table() {
			return "calls";
		}

		String schema() {
			return "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER, new INTEGER)";
		}

		/**
		 * name is left null, and duration and new are always 0, so only number, type and date vary
		 * between rows.
		 */
		void add(String number, int type, long date) {
			ContentValues v = new ContentValues();
			v.put("number", number);
			v.put("type", type);
			v.put("date", date);
			v.put("duration", 0);
			v.put("new", 0);
			db.insert("calls", null, v);
		}
	}

	public static final class ContactsProvider extends TableProvider {
		String table() {
			return "phones";
		}

		String schema() {
			return "CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT)";
		}

		/**
		 * Whatever the app sorts on is compared as text, so sort_key alone decides the order of
		 * names here.
		 */
		void add(String name, String phone, String sortKey) {
			ContentValues v = new ContentValues();
			v.put("display_name", name);
			v.put("data1", phone);
			v.put("sort_key", sortKey);
			db.insert("phones", null, v);
		}
	}
}
