/*
 * Opens purchase.db, version 1, when constructed and keeps one writable handle for getDB. On the
 * first open, the helper's onCreate runs DAOHistory's create statement. close closes the helper,
 * and the handle with it.
 */
package com.welnozo.otomegame.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnozo.otomegame.billing.db.DAOHistory;

/**
 * The purchase database; DAOHistory makes and reads its HISTORIES table.
 */
public class PurchaseDatabase {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;

	private final PurchaseHelper mDatabaseHelper;
	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new PurchaseHelper(context);
		// The database is opened or created on the constructing thread.
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	public SQLiteDatabase getDB() {
		return mDb;
	}

	/**
	 * The handle from getDB can't be used after this.
	 */
	public void close() {
		mDatabaseHelper.close();
	}

	private static class PurchaseHelper extends SQLiteOpenHelper {
		PurchaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DAOHistory.getInstance().getSQLForCreate());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// only version 1 exists
		}
	}
}
