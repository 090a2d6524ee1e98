/*
 * Robolectric tests of the launcher screen. They start MainActivity through the package's launch
 * intent and check the first page its WebView loads. They check that the value from
 * MainActivity.id() is the same after a second launch. They then feed custom-scheme links to the
 * WebView's client and check which activity each one starts.
 */
package com.welnozo.otomegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnozo.otomegame.minigame.ringo.AdvertiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Builds the activity from the intent the home screen would send, so the manifest's launcher
   * entry is covered too. setup() runs create, start and resume before returning the instance.
   */
  static MainActivity launch() {
    Context context = RuntimeEnvironment.getApplication();
    Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
  }

  @Test
  public void launcherShowsTopPageAndKeepsTheInstallId() {
    MainActivity activity = launch();
    assertEquals("http://game-server.example/",
        shadowOf(activity.getWebView()).getLastLoadedUrl());
    String id = MainActivity.id();
    assertNotNull(id);
    // A second launch in the same run must read back the stored id rather than make a new one, so
    // both values match.
    launch();
    assertEquals(id, MainActivity.id());
  }

  @Test
  public void pageLinksOpenTheScreens() {
    MainActivity activity = launch();
    WebView webView = activity.getWebView();
    WebViewClient client = shadowOf(webView).getWebViewClient();
    ShadowActivity shadow = shadowOf(activity);

    assertTrue(client.shouldOverrideUrlLoading(webView, "otomegame://movie"));
    assertEquals(MovieActivity.class.getName(),
        shadow.getNextStartedActivity().getComponent().getClassName());
    assertTrue(client.shouldOverrideUrlLoading(webView, "otomegame://setting"));
    assertEquals(SettingActivity.class.getName(),
        shadow.getNextStartedActivity().getComponent().getClassName());
    // The minigame link starts its activity for a result, so its intent is read from the
    // for-result queue, not from getNextStartedActivity.
    assertTrue(client.shouldOverrideUrlLoading(webView, "otomegame://minigame"));
    assertEquals(AdvertiseActivity.class.getName(),
        shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    // An ordinary http link returns false, which leaves the WebView to load it itself.
    assertFalse(client.shouldOverrideUrlLoading(webView, "http://game-server.example/next"));
  }
}
