package com.s1.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A plugin's own SQLite database, named after the plugin. A new version drops the plugin's tables
 * (onPluginDbUpgrade) and creates them again (onPluginDbCreate).
 */
public abstract class PluginDatabaseHelper extends SQLiteOpenHelper {

	protected PluginDatabaseHelper(Context context, String pluginName, int version) {
		super(context, "skynet_" + pluginName + ".db", null, version);
	}

	protected abstract void onPluginDbCreate(SQLiteDatabase db);

	protected abstract void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	@Override
	public final void onCreate(SQLiteDatabase db) {
		onPluginDbCreate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onPluginDbUpgrade(db, oldVersion, newVersion);
		onPluginDbCreate(db);
	}
}
