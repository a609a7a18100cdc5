/*
 * A single SQLite table holds one row per result, with one text column per OneStoreIabResult field
 * plus an autoincrement _id that records insertion order. insertNewPayResult adds rows,
 * getAllPayResults reads them back oldest first and deletePayResult removes them by order id. The
 * methods are synchronized on the helper instance, so calls through one helper never interleave.
 */
package com.evrania.sdk.onestore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of OneStore pay results that the sdk server has not accepted yet.
 */
public class OneStorePayResultDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "onestore_pay_result";
	/**
	 * Column order matters: insertNewPayResult pairs these names by index with its field array,
	 * and getAllPayResults reads the cursor by the same indexes, so a new column must go in the
	 * same place in all three.
	 */
	private static final String[] COLUMNS = {"product_id", "user_id", "game_id", "cno", "iab_order_id",
			"original_json", "signature", "adref", "missed"};

	public OneStorePayResultDbHelper(Context context) {
		super(context, "r2_onestore_pay_result.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : COLUMNS) sql.append(", ").append(column).append(" TEXT");
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertNewPayResult(OneStoreIabResult r) {
		ContentValues values = new ContentValues();
		String[] fields = {r.productId, r.userId, r.gameId, r.cno, r.iabOrderId, r.originalJson, r.signature, r.adref, r.missed};
		for (int i = 0; i < COLUMNS.length; i++) values.put(COLUMNS[i], fields[i]);
		getWritableDatabase().insert(TABLE, null, values);
	}

	public synchronized void deletePayResult(OneStoreIabResult r) {
		// Deletion matches on order id, so every stored row with that order id is removed,
		// duplicates included.
		getWritableDatabase().delete(TABLE, "iab_order_id = ?", new String[]{r.iabOrderId});
	}

	/** Every stored result, oldest first. */
	public synchronized List<OneStoreIabResult> getAllPayResults() {
		List<OneStoreIabResult> list = new ArrayList<>();
		try (Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id")) {
			while (c.moveToNext()) {
				OneStoreIabResult r = new OneStoreIabResult();
				r.productId = c.getString(0);
				r.userId = c.getString(1);
				r.gameId = c.getString(2);
				r.cno = c.getString(3);
				r.iabOrderId = c.getString(4);
				r.originalJson = c.getString(5);
				r.signature = c.getString(6);
				r.adref = c.getString(7);
				r.missed = c.getString(8);
				list.add(r);
			}
		}
		return list;
	}
}
