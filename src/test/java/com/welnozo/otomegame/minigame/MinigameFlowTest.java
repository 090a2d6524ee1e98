/*
 * Robolectric tests of the minigame. They cover the full round from the page link through
 * AdvertiseActivity and GameActivity back to MainActivity, and the error paths of the start
 * request. They also cover the saved best-five ranking with its result pictures, and PlayHistory's
 * reading of the server answer and building of the end URL. Each test runs against a GameServer
 * that setUp starts on a fixed port and tearDown stops, so requests get real replies.
 */
package com.welnozo.otomegame.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnozo.otomegame.MainActivity;
import com.welnozo.otomegame.minigame.ringo.AdvertiseActivity;
import com.welnozo.otomegame.minigame.ringo.GameActivity;
import com.welnozo.otomegame.minigame.ringo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MinigameFlowTest {
  private GameServer server;

  @Before
  public void setUp() throws Exception {
    server = new GameServer(GameServer.PORT);
    server.start();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Polls for up to 10000 ms. After each failed check it sleeps 20 ms and runs pending main-looper
   * messages, so work posted from background threads can land; the message names what timed out.
   */
  private static void await(String what, Condition condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.holds()) {
      assertTrue(what, System.currentTimeMillis() < end);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Lets tests pass lambdas and method references to await.
   */
  interface Condition {
    boolean holds();
  }

  @Test
  public void aRoundFromThePageLinkIsReportedToTheServer() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(main.getWebView()).getWebViewClient()
        .shouldOverrideUrlLoading(main.getWebView(), "otomegame://minigame");
    // The link starts AdvertiseActivity for a result. Its intent is kept so the result can later
    // be returned to MainActivity against it.
    Intent toAdvertise = shadowOf(main).getNextStartedActivityForResult().intent;
    final AdvertiseActivity advertise =
        Robolectric.buildActivity(AdvertiseActivity.class, toAdvertise).setup().get();
    final ShadowActivity shadow = shadowOf(advertise);

    ((ViewGroup) advertise.findViewById(R.id.startLayer)).getChildAt(0).performClick();
    // Tapping the start layer's first child sends the start request and shows the progress bar.
    // Once the answer arrives, GameActivity is started for a result and the bar is hidden again.
    assertEquals(View.VISIBLE, advertise.findViewById(R.id.loadingProgress).getVisibility());
    await("game started", () -> shadow.peekNextStartedActivityForResult() != null);
    Intent toGame = shadow.getNextStartedActivityForResult().intent;
    assertEquals(GameActivity.class.getName(), toGame.getComponent().getClassName());
    assertEquals(View.INVISIBLE, advertise.findViewById(R.id.loadingProgress).getVisibility());

    // A score of 12 comes back. As the only ranked score it fills rank 1, while rank 2 shows a
    // dash.
    shadow.receiveResult(toGame, Activity.RESULT_OK, new Intent().putExtra("score", 12));
    assertEquals(View.VISIBLE, advertise.findViewById(R.id.resultLayer).getVisibility());
    assertEquals("12", text(advertise, R.id.resultScore));
    assertEquals("12", text(advertise, R.id.rankText1));
    assertEquals("-", text(advertise, R.id.rankText2));
    // The finish button starts disabled. After the two-second sleep it becomes enabled, and the
    // activity then closes with no click, which the last await waits for.
    assertFalse(advertise.findViewById(R.id.finBtn).isEnabled());
    Thread.sleep(2000);
    await("finish enabled", () -> advertise.findViewById(R.id.finBtn).isEnabled());
    assertFalse(advertise.isFinishing());
    await("closed", advertise::isFinishing);

    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // Passing AdvertiseActivity's result to MainActivity makes its WebView load the end URL,
    // carrying the server's id 1 and a hash in place of the score.
    shadowOf(main).receiveResult(toAdvertise, Activity.RESULT_OK, shadow.getResultIntent());
    String url = shadowOf(main.getWebView()).getLastLoadedUrl();
    assertTrue(url, url.startsWith("http://game-server.example/r?_r=minigame_end_android&id=1&hash="));
    // GameServer's reply to that URL shows it recovered the score 12 from the hash.
    try (InputStream in = new URL(url).openStream()) {
      assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("result: 12"));
    }
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void aFailedRequestOrAnAnswerWithoutAnIdShowsTheError() throws Exception {
    final AdvertiseActivity advertise =
        Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
    // With the server stopped before the start call, the request fails: the error dialog appears
    // and the progress bar is hidden again.
    server.stop();
    advertise.onClickStart(null);
    await("error shown", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(View.INVISIBLE, advertise.findViewById(R.id.loadingProgress).getVisibility());
    // Resetting the dialog record lets the next check see only the dialog from the second case.
    ShadowAlertDialog.reset();

    MinigameManager manager = MinigameManager.getInstance();
    manager.advertiseActivity = advertise;
    // An NG answer carries no id, so onPostExecute shows the alert message, starts nothing and
    // leaves the activity open.
    new MinigameManager.HttpTask(manager).onPostExecute("NG");
    assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.minigame_alert_message),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertNull(shadowOf(advertise).getNextStartedActivity());
    assertFalse(advertise.isFinishing());
  }

  @Test
  public void theRankingKeepsTheBestFiveAndTheJudgeSaysWhere() {
    SharedPreferences.Editor seed = RuntimeEnvironment.getApplication()
        .getSharedPreferences("AdvertiseActivity", 0).edit();
    // The ranking is seeded best first under keys rank0 to rank4 in the preferences file named
    // AdvertiseActivity, which each new activity reads.
    int[] seeded = { 90, 70, 50, 30, 10 };
    for (int i = 0; i < seeded.length; i++) {
      seed.putInt("rank" + i, seeded[i]);
    }
    seed.commit();
    // Trace: 60 enters between 70 and 50, 5 is below all five, and 95 enters first. Each entry
    // drops the lowest score, so the list ends as 95, 90, 70, 60, 50.
    int[] scores = { 60, 5, 95 };
    // Each score expects its own message and figure drawable, one for each case: inside the
    // ranking, outside it, and at the top.
    int[] messages = { R.drawable.a1_01_02_02_02, R.drawable.a1_01_03_02_02,
        R.drawable.a1_01_01_02_02 };
    int[] figures = { R.drawable.a1_01_small_male01, R.drawable.a1_01_small_female02,
        R.drawable.a1_01_small_female01 };
    AdvertiseActivity advertise = null;
    for (int i = 0; i < scores.length; i++) {
      advertise = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
      // startGame launches the game at once. The test reads that intent with
      // getNextStartedActivity and hands the score back against it.
      advertise.startGame();
      shadowOf(advertise).receiveResult(shadowOf(advertise).getNextStartedActivity(),
          Activity.RESULT_OK, new Intent().putExtra("score", scores[i]));
      assertEquals(messages[i], shadowOf(advertise.findViewById(R.id.resultMessageImg)
          .getBackground()).getCreatedFromResId());
      assertEquals(figures[i], shadowOf(advertise.findViewById(R.id.resultPlayerImg)
          .getBackground()).getCreatedFromResId());
    }
    int[] rankIds = { R.id.rankText1, R.id.rankText2, R.id.rankText3, R.id.rankText4,
        R.id.rankText5 };
    String[] ranking = { "95", "90", "70", "60", "50" };
    for (int i = 0; i < ranking.length; i++) {
      assertEquals(ranking[i], text(advertise, rankIds[i]));
    }
  }

  @Test
  public void playHistoryReadsTheAnswerAndEncryptsTheResult() {
    // An answer starting with OK yields the id and challenge from its query, and one starting with
    // NG yields null.
    PlayHistory history = PlayHistory.createFromResponseString("OK?id=5&c=5SLN3XI437CIMSRMSIVJWA6R");
    assertEquals(5L, history.getId());
    assertEquals("5SLN3XI437CIMSRMSIVJWA6R", history.getChallenge());
    assertNull(PlayHistory.createFromResponseString("NG?c=5SLN3XI437CIMSRMSIVJWA6R"));

    // Once a result is set, the end URL carries a hash made of one or more 16-hex-digit groups
    // instead of the plain result.
    history.setResult(12);
    assertTrue(history.getUrlForEnd().matches(
        "http://game-server\\.example/r\\?_r=minigame_end_android&id=5&hash=([0-9A-F]{16})+"));
    // Blowfish takes keys of 4 to 56 bytes: a longer challenge falls back to the plain result.
    String tooLong = "A".repeat(57);
    // A 57-character challenge is one past the limit, so the URL carries r=12 and the challenge
    // itself, with no hash.
    history.setChallenge(tooLong);
    assertEquals("http://game-server.example/r?_r=minigame_end_android&id=5&r=12&c=" + tooLong,
        history.getUrlForEnd());
  }
}
