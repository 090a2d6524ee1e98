/*
 * Shows the settings screen built from an XML preference resource and offers static readers for
 * the notification settings. Each reader goes to the default shared preferences, with keys and
 * defaults taken from string resources, so the keys stay the same as those used by the preference
 * screen.
 */
package com.welnozo.otomegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 設定画面のアクティビティです。
 * 
 */
public class SettingActivity extends PreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preference);
  }

  /**
   * 通知が有効かどうか調べます。
   * 
   * @param context コンテキスト。
   * @return 通知が有効の場合は <code>true</code>。
   */
  public static boolean isNotification(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    // The default string becomes true only when it reads "true" in any letter case; any other text
    // gives false.
    return sharedPref.getBoolean(context.getString(R.string.pref_key_notification_enabled),
        new Boolean(context.getString(R.string.pref_default_value_notification_enabled)));
  }
  
  /**
   * 着信音の URI を取得します。
   * 
   * @param context コンテキスト。
   * @return 着信音の URI。
   */
  public static Uri getRingTone(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    String uri = sharedPref.getString(context.getString(R.string.pref_key_ringtone),
        null);
    // A missing key and a stored empty string both return null, so callers must treat null as no
    // ringtone.
    if (!TextUtils.isEmpty(uri)) {
    	return Uri.parse(uri);
    } else {
    	return null;
    }
  }

  /**
   * 通知時にバイブレータが鳴るかどうか調べます。
   * 
   * @param context コンテキスト。
   * @return バイブレータが鳴る場合は <code>true</code>。
   */
  public static boolean isVibrate(Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    // The default is parsed the same way as in isNotification.
    return sharedPref.getBoolean(context.getString(R.string.pref_key_vibrate),
        new Boolean(context.getString(R.string.pref_default_value_vibrate)));
  }
}
