/*
 * Serves phone contacts from a static table of {name, number} rows, which install fills and
 * registers under the com.android.contacts authority. query builds a MatrixCursor with only the
 * requested columns. When any selection is given, it keeps only the rows whose number equals the
 * first argument.
 */
package com.ixnetix.pocketlife.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The address book (content://com.android.contacts/data/phones) that PhoneFreeDao reads, which
 * Robolectric lacks: a few fixed rows, filtered by number when the query selects "data1=?".
 */
public final class ContactsProvider extends ContentProvider {
	/**
	 * The table is static so that the instance Robolectric creates sees the rows install set;
	 * install must run before any query.
	 */
	static String[][] rows = {};

	/** Installs the provider with rows of {name, number}. */
	public static void install(String[]... contacts) {
		rows = contacts;
		Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < rows.length; i++) {
			// Any non-null selection is treated as "data1=?", so args must hold at least one
			// number.
			if (selection != null && !rows[i][1].equals(args[0])) {
				continue;
			}
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : projection) {
				// _id is the 1-based row index, sort_key repeats the name, and any other column is
				// null.
				row.add("_id".equals(column) ? Integer.valueOf(i + 1) : "display_name".equals(column) ? rows[i][0]
						: "data1".equals(column) ? rows[i][1] : "sort_key".equals(column) ? rows[i][0] : null);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
