package jp.co.dorlero.android.fluct.jar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store's database: the ad configuration per media id, and the user's information.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "fluct.db";
	/**
	 * onUpgrade does nothing, so a new version would keep the old tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No key on mediaId, so the same media id can be stored in several rows.
		db.execSQL("CREATE TABLE tbl_config_info ("
				+ "mediaId TEXT, config BLOB, update_time INTEGER)");
		db.execSQL("CREATE TABLE tbl_user_info ("
				+ "id INTEGER PRIMARY KEY, age INTEGER, gender INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// only version 1 exists
	}
}
