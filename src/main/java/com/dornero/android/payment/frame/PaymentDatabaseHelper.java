/*
 * Creates the "payment" plugin database at schema version 2 with four tables. One is
 * p_orders_to_c, the queue of encrypted pending orders; the others hold paid records, items and
 * messages.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.database.PluginDatabaseHelper;

public final class PaymentDatabaseHelper extends PluginDatabaseHelper {

	public PaymentDatabaseHelper(Context context) {
		super(context, "payment", 2 /* version */);
	}

	@Override
	protected final void onPluginDbCreate(SQLiteDatabase db) {
		if (SdkConfig.DEBUG)
			Log.i("PaymentDatabaseHelper", "onPluginDbCreate");
		// The four pending-order value columns are all TEXT, even price, because PaymentOrderStore
		// and PaymentCreateCallback write each value as encrypted text.
		db.execSQL("CREATE TABLE p_orders_to_c(_id INTEGER PRIMARY KEY AUTOINCREMENT, method TEXT, type TEXT, price TEXT, extras TEXT)");
		db.execSQL("CREATE TABLE p_paid_records(_id INTEGER PRIMARY KEY AUTOINCREMENT, _date TEXT, _method INTEGER, _amount_paid REAL)");
		db.execSQL("CREATE TABLE p_items_pd(_id INTEGER PRIMARY KEY AUTOINCREMENT, _identifier TEXT NOT NULL, _deid TEXT NOT NULL)");
		db.execSQL("CREATE TABLE p_messages(_id INTEGER PRIMARY KEY AUTOINCREMENT, _code INTEGER, _method INTEGER, _amount REAL, _t INTEGER, _ign INTEGER DEFAULT 0)");
	}

	@Override
	protected final void onPluginDbUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		if (SdkConfig.DEBUG)
			Log.i("PaymentDatabaseHelper", "onPluginDbUpgrade from "
					+ oldVersion + " to " + newVersion);
		// An upgrade only drops the four tables, so pending orders and every other stored row are
		// lost; this method does not recreate them.
		db.execSQL("DROP TABLE IF EXISTS p_orders_to_c");
		db.execSQL("DROP TABLE IF EXISTS p_paid_records");
		db.execSQL("DROP TABLE IF EXISTS p_items_pd");
		db.execSQL("DROP TABLE IF EXISTS p_messages");
	}

}
