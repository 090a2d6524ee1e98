/*
 * Robolectric tests of the movie screen and the settings screen. setUp maps every file descriptor
 * the media player opens to one named data source and registers that source, so MovieActivity's
 * playback runs on the looper clock. play() advances that clock, and answer() presses a button on
 * the latest dialog. The movie tests check the wake lock, the end of playback, the skip question
 * and the surface size for each screen shape. The settings test checks that SettingActivity's
 * static readers return what its preferences store.
 */
package com.welnozo.otomegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MovieSettingTest {

  @Before
  public void setUp() {
    // The device's decoder: the asset plays for two seconds.
    DataSource.setFileDescriptorTransform((fd, offset) -> "mov.mp4");
    // The second MediaInfo argument, zero, means preparing takes no time, so the timings in the
    // first test count from setup.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("mov.mp4"),
        new ShadowMediaPlayer.MediaInfo(2000, 0));
  }

  /**
   * idleFor moves the paused main looper's clock forward and runs every message due by then,
   * including the player's completion callback.
   */
  private static void play(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * The click hands its work to the main looper, so the looper is idled before the caller checks
   * the outcome.
   */
  private static void answer(int button) {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theMoviePlaysToItsEndHoldingTheScreenOn() {
    ActivityController<MovieActivity> controller = Robolectric.buildActivity(MovieActivity.class);
    MovieActivity activity = controller.setup().get();
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    // Trace: 1000 ms is half the movie, so the activity is still open. Another 1500 ms passes the
    // end at 2500 ms, and completion finishes it.
    play(1000);
    assertFalse(activity.isFinishing());
    play(1500);
    assertTrue(activity.isFinishing());
    // Finishing alone is not checked for releasing the lock; the test pauses the activity and
    // expects the lock released then.
    controller.pause();
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test
  public void backOrATapAsksBeforeSkipping() {
    MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
    // A tap on the surface opens the question. The negative answer keeps the movie playing, as the
    // later isFinishing check shows.
    activity.findViewById(R.id.surface).performClick();
    answer(AlertDialog.BUTTON_NEGATIVE);
    play(1000);
    assertFalse(activity.isFinishing());
    // The back key opens the same question, and the positive answer finishes the activity at once.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    answer(AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  @Config(qualifiers = "w640dp-h400dp-mdpi")
  public void aNarrowerScreenFillsTheWidth() {
    // Trace for 640x400 dp at mdpi, one pixel per dp: filling the width gives a height of 640 × 9
    // / 16 = 360, which fits under 400.
    assertSurfaceSize(640, 360);
  }

  @Test
  @Config(qualifiers = "w960dp-h400dp-mdpi")
  public void aWiderScreenFillsTheHeight() {
    // At 960x400 a width-filled height of 540 would overflow, so the height is filled instead: 400
    // × 16 / 9 = 711.1, truncated to 711.
    assertSurfaceSize(711, 400);
  }

  private static void assertSurfaceSize(int width, int height) {
    MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
    View surface = activity.findViewById(R.id.surface);
    assertEquals(width, surface.getLayoutParams().width);
    assertEquals(height, surface.getLayoutParams().height);
  }

  @Test
  public void settingsShowTheThreePreferencesThatTheReadersRead() {
    SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    Context context = RuntimeEnvironment.getApplication();
    // With nothing saved, the readers give their defaults: notification on, vibration off and no
    // ring tone.
    assertTrue(SettingActivity.isNotification(context));
    assertFalse(SettingActivity.isVibrate(context));
    assertNull(SettingActivity.getRingTone(context));
    assertEquals(context.getString(R.string.pref_title_notification_ringtone),
        activity.findPreference(context.getString(R.string.pref_key_ringtone)).getTitle());

    ((CheckBoxPreference) activity.findPreference(
        context.getString(R.string.pref_key_notification_enabled))).setChecked(false);
    ((CheckBoxPreference) activity.findPreference(
        context.getString(R.string.pref_key_vibrate))).setChecked(true);
    // Checking the boxes writes through to the default shared preferences, and the static readers
    // see the change at once.
    assertFalse(SettingActivity.isNotification(context));
    assertTrue(SettingActivity.isVibrate(context));

    Uri tone = Uri.parse("content://settings/system/notification_sound");
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.pref_key_ringtone), tone.toString()).commit();
    assertEquals(tone, SettingActivity.getRingTone(context));
    // An empty string saved under the ring-tone key reads back as null, the same as no value at
    // all.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.pref_key_ringtone), "").commit();
    assertNull(SettingActivity.getRingTone(context));
  }
}
