package jp.co.dorlero.android.fluct.jar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import jp.co.dorlero.android.fluct.jar.config.ConfigInfo;
import jp.co.dorlero.android.fluct.jar.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataStoreTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private static ConfigInfo config(String mediaId) {
    ConfigInfo config = new ConfigInfo();
    config.setMediaId(mediaId);
    return config;
  }

  @Test
  public void aSavedConfigComesBackPerMediaIdAndASecondSaveReplacesIt() {
    LocalDataStore store = new LocalDataStore(context);
    ConfigInfo saved = config("media1");
    store.saveConfig(saved);
    ConfigInfo read = store.getConfig("media1");
    assertNotSame(saved, read);
    assertEquals("media1", read.getMediaId());
    assertNull(store.getConfig("unknown"));

    store.saveConfig(config("media1"));
    store.saveConfig(config("media2"));
    SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
    assertEquals(1, DatabaseUtils.queryNumEntries(db, "tbl_config_info", "mediaId = ?",
        new String[] { "media1" }));
    db.close();

    store.close();
    assertEquals("media2", store.getConfig("media2").getMediaId());
    store.close();
  }

  @Test
  public void theUserInfoIsTheFirstRowOrNull() {
    LocalDataStore store = new LocalDataStore(context);
    assertNull(store.getUserInfo());
    SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("age", 25);
    values.put("gender", 2);
    db.insert("tbl_user_info", null, values);
    db.close();
    UserInfo user = store.getUserInfo();
    assertEquals(25, user.getAge());
    assertEquals(2, user.getGender());
    store.close();
  }
}
