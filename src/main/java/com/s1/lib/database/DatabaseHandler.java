package com.s1.lib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The handle through which a plugin reads and writes its database.
 */
public final class DatabaseHandler {

	private final SQLiteOpenHelper helper;

	public DatabaseHandler(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	public long insert(String table, ContentValues values) {
		return db().insert(table, null, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db().delete(table, whereClause, whereArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db().rawQuery(sql, selectionArgs);
	}

	/** bindArgs may be null when the statement takes none. */
	public void execSQL(String sql, Object[] bindArgs) {
		if (bindArgs == null) {
			db().execSQL(sql);
		} else {
			db().execSQL(sql, bindArgs);
		}
	}
}
