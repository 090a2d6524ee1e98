/*
 * Keeps app data in a local SQLite database: configuration objects stored as serialized blobs
 * keyed by mediaId, and a user's age and gender. The private insert, query and update helpers each
 * take the shared lock, open the database if needed, then run one call, so every public method
 * goes through them. saveConfig counts matching rows to choose between insert and update. Every
 * public method catches exceptions and returns null or does nothing instead of throwing.
 */
package jp.co.dorlero.android.fluct.jar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.dorlero.android.fluct.jar.config.ConfigInfo;
import jp.co.dorlero.android.fluct.jar.entity.UserInfo;

public final class LocalDataStore {

	private DatabaseHelper helper;
	private SQLiteDatabase database;
	/**
	 * Guards the lazy open of database, each database call, and close(), so a close cannot overlap
	 * a query or write.
	 */
	private Object lock;

	public LocalDataStore(Context context) {
		lock = new Object();
		helper = new DatabaseHelper(context);
	}

	private long insert(String table, ContentValues values) {
		long result = -1;

		synchronized (this.lock) {
			openDatabase();
			result = database.insert(table, null, values);
		}

		return result;

	}

	private Cursor query(String table, String[] columns, String where, String[] argument) {
		Cursor cursor = null;
		synchronized (this.lock) {
			openDatabase();
			cursor = database.query(table, columns, where, argument, null, null,
					null);// query
		}
		// The cursor leaves the lock still open; each caller closes it itself.
		return cursor;
	}

	private int update(String table, ContentValues values, String where,
			String[] argument) {
		int result = 0;
		synchronized (this.lock) {
			openDatabase();
			result = database.update(table, values, where, argument);
		}
		return result;
	}

	/**
	 * Callers hold the lock; a database that is null or was closed by close() is reopened here, so
	 * the store stays usable after close().
	 */
	private void openDatabase() {
		if (this.database == null || !this.database.isOpen()) {
			this.database = helper.getWritableDatabase();
		}
	}

	public LocalDataStore() {
	}

	public final synchronized void saveConfig(ConfigInfo config) {
		try {
			ContentValues values;
			int count;
			Cursor cursor;
			String mediaId = config.getMediaId();

			// check exist
			// mediaId is matched exactly, as the update below matches it.
			cursor = query("tbl_config_info",
					new String[] { "count(1)" }, "mediaId=?",
					new String[] { mediaId });

			// No row from count(1) is treated as zero, which sends the save down the insert path.
			if(cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				count = 0;
			}
			cursor.close();
			// close cursor

			values = new ContentValues();
			values.put("mediaId", config.getMediaId());
			// getConfig turns this blob back into a ConfigInfo with the matching deserialize call.
			values.put("config", com.google.android.gcm.SerializationUtil.serialize(config));
			values.put("update_time", System.currentTimeMillis());

			if (count == 0) {
				insert("tbl_config_info", values);
			} else {
				String[] argument = { config.getMediaId() };
				update("tbl_config_info", values, "mediaId=?", argument);
			}
		} catch (Exception e) {
			// 握りつぶす
		}
	}
	
	public final ConfigInfo getConfig(final String mediaId) {
		Cursor cursor = null;
		try {
			cursor = query("tbl_config_info",
					new String[] { "mediaId", "config" }, "mediaId=?",
					new String[] { mediaId });

			if(cursor.moveToFirst()) {
				// Only the first row for the mediaId is read; a deserialization failure falls to
				// the catch and yields null.
				return (ConfigInfo) com.google.android.gcm.SerializationUtil.deserialize(cursor.getBlob(cursor.getColumnIndex("config")));
			} else {
				return null;
			}
		} catch(Exception e) {
			// 握りつぶす
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}

	public final void close() {
		if (this.database != null && this.database.isOpen()) {
			try {
				synchronized (this.lock) {
					this.database.close();
				}
			} catch (Exception e) {
				// 握りつぶす
			}
		}
	}
	
	/**
	 * ユーザ情報取得。
	 * 
	 * @return ユーザ情報。存在しない場合はnull
	 */
	public final UserInfo getUserInfo() {
		Cursor cursor = null;
		
		try {
			// Without a where clause, whichever row comes first is the user info returned.
			cursor = query("tbl_user_info", new String[] { "id", "age", "gender" }, null, null);
			
			if(cursor.moveToFirst()) {
				int age = cursor.getInt(cursor.getColumnIndex("age"));
				int gender = cursor.getInt(cursor.getColumnIndex("gender"));
				
				return new UserInfo(age, gender);
			}
		} catch(Exception e) {
			// 握りつぶす
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}
}
