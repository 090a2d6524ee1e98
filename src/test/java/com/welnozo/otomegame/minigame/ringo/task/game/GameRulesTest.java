/*
 * Drives TaskManager's loop by hand with chosen time steps on a 320x460 bitmap canvas, so each
 * rule is checked without threads or real time. startRound creates GameActivity, adds a
 * GameController at the top priority and runs two zero-length steps so its player exists. drop
 * places an apple between two steps, so the second step sees it at that spot. Other tests cover
 * lane choice and edge stops, task ordering, draw order, timers and alternaters. tearDown destroys
 * the shared TaskManager after every test.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.welnozo.otomegame.minigame.ringo.GameActivity;
import com.welnozo.otomegame.minigame.ringo.InstanceState;
import com.welnozo.otomegame.minigame.ringo.graphic.GraphicManager;
import com.welnozo.otomegame.minigame.ringo.graphic.IGraphic;
import com.welnozo.otomegame.minigame.ringo.task.ITask;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rules a round rests on, with the engine stepped by hand as MySurfaceView's loop steps it. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
  private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 460, Bitmap.Config.ARGB_8888));

  @After
  public void tearDown() {
    // TaskManager is a singleton, so any task left here would still run in the next test.
    TaskManager.getInstance().dest();
  }

  private void loop(float sec) {
    TaskManager.getInstance().loop(sec, canvas);
  }

  private Player startRound() {
    Robolectric.buildActivity(GameActivity.class).create();
    // Two zero-length steps let the new controller initialise and set up its player before
    // getInstance() is read.
    TaskManager.getInstance().add(new GameController(), ITask.Priority.EXTREMERY_HIGH);
    loop(0);
    loop(0);
    return GameController.getInstance().getPlayer();
  }

  private void drop(Apple apple, float x, float y) {
    // The new apple's task joins on the first step. Its position is set between steps, so the
    // second step tests it at that spot against the player.
    loop(0);
    apple.setPosition(x, y);
    loop(0);
  }

  /**
   * An apple placed at the player's own coordinates counts as a catch.
   */
  private void catchApple(Apple apple, Player player) {
    drop(apple, player.getDipx(), player.getDipy());
  }

  @Test
  public void redApplesScoreTheChainAndTheGroundResetsIt() {
    Player player = startRound();
    for (int i = 0; i < 3; i++) {
      catchApple(new AppleRed(), player);
    }
    // The nth red apple in a row scores n, so three catches give 1 + 2 + 3 = 6.
    assertEquals(1 + 2 + 3, player.getScore());
    // At MAX_Y the apple lands on the ground. It is placed at x 60 or 260, whichever is away from
    // the player, so it cannot be caught.
    drop(new AppleRed(), player.getDipx() > 160 ? 60 : 260, Apple.MAX_Y);
    assertEquals(0, player.getCntRenzoku());
    catchApple(new AppleRed(), player);
    // The chain restarts at 1, so the next catch makes 6 + 1 = 7.
    assertEquals(7, player.getScore());
  }

  @Test
  public void greenApplesAddTenSecondsUpToTwenty() throws Exception {
    Player player = startRound();
    InstanceState state = new InstanceState();
    // remainsTimeInMsec is private to InstanceState, so reflection sets 5000 ms before loadFrom
    // copies it into the player.
    Field remains = InstanceState.class.getDeclaredField("remainsTimeInMsec");
    remains.setAccessible(true);
    remains.setLong(state, 5000);
    player.loadFrom(state);
    catchApple(new AppleGreen(), player);
    // Trace: 5000 + 10000 = 15000. A second green would give 25000, which is capped at 20000.
    assertEquals(15000, player.getRemainsTimeInMsec(), 200);
    catchApple(new AppleGreen(), player);
    assertEquals(20000, player.getRemainsTimeInMsec(), 200);
  }

  @Test
  public void poisonMakesThePlayerSmallForFiveSecondsAndPassesThroughThen() {
    Player player = startRound();
    catchApple(new ApplePoison(), player);
    assertEquals(PlayerState.SMALL, player.getState());
    // While the player is small, a second poison apple at the player is not caught: one 0.1 s step
    // later it has fallen further.
    ApplePoison second = new ApplePoison();
    catchApple(second, player);
    float y = second.getDipy();
    loop(0.1f);
    assertTrue("still falling", second.getDipy() > y);
    // Trace: 0.1 + 4.7 = 4.8 s is under five, so the player is still small; 0.3 s more reaches 5.1
    // s and the player is normal again.
    loop(4.7f);
    assertEquals(PlayerState.SMALL, player.getState());
    loop(0.3f);
    assertEquals(PlayerState.NORMAL, player.getState());
  }

  @Test
  public void lanesChangeAndThePlayerStopsAtTheEdges() {
    GameController controller = new GameController();
    int last = -1;
    // Thirty draws each give a lane from 0 to 2 that differs from the one before; the first is
    // compared with -1.
    for (int i = 0; i < 30; i++) {
      int lane = controller.generateRandomXIndex();
      assertTrue(lane >= 0 && lane <= 2);
      assertNotEquals(last, lane);
      last = lane;
    }
    Player player = startRound();
    player.setDirectionRight(false);
    // A 10 s step reaches either edge. The x then stays at 42 on the left and 278 on the right,
    // each 118 from the canvas centre of 160.
    loop(10);
    assertEquals(42, player.getDipx(), 0);
    player.setDirectionRight(true);
    loop(10);
    assertEquals(278, player.getDipx(), 0);
  }

  @Test
  public void taskManagerRunsByPriorityAddsNextLoopAndDestroysRemoved() {
    final List<String> log = new ArrayList<>();
    final TaskManager manager = TaskManager.getInstance();
    // Logs each call with the task's name, so the order of lifecycle calls across tasks can be
    // compared as one string.
    class Recorder implements ITask {
      final String name;
      Recorder(String name) { this.name = name; }
      public void init() { log.add(name + ".init"); }
      public void ctrl(float deltaSec) { log.add(name + ".ctrl"); }
      public void disp(Canvas canvas) { log.add(name + ".disp"); }
      public void dest() { log.add(name + ".dest"); }
    }
    final Recorder late = new Recorder("late");
    Recorder low = new Recorder("low");
    manager.add(low, ITask.Priority.VERY_LOW);
    // high adds late during its own ctrl, but only until late has been initialised, so late is
    // added just once.
    manager.add(new Recorder("high") {
      @Override public void ctrl(float deltaSec) {
        super.ctrl(deltaSec);
        if (!log.contains("late.init")) manager.add(late, ITask.Priority.EXTREMERY_HIGH);
      }
    }, ITask.Priority.HIGH);
    loop(0);
    // First step: new tasks init in priority order, then every ctrl runs, then every disp. late
    // was added during this step, so it does not run yet.
    assertEquals("[high.init, low.init, high.ctrl, low.ctrl, high.disp, low.disp]",
        log.toString());
    log.clear();
    manager.remove(low);
    loop(0);
    // Second step: late joins first as the highest priority. low was removed before the step, yet
    // it still runs ctrl and disp and gets dest at the end.
    assertEquals("[late.init, late.ctrl, high.ctrl, low.ctrl, late.disp, high.disp, low.disp,"
        + " low.dest]", log.toString());
    log.clear();
    loop(0);
    // Third step: low no longer runs.
    assertEquals("[late.ctrl, high.ctrl, late.disp, high.disp]", log.toString());
  }

  @Test
  public void graphicsDrawHigherPrioritiesAndLaterEqualsOnTop() {
    GraphicManager graphics = GraphicManager.getInstance();
    graphics.init();
    // Draws are only queued until disp paints them by priority, lowest first. So HIGH ends on top
    // at x 0 though queued first, and of the two MID draws at x 4 the later one wins.
    graphics.drawBitmap(IGraphic.Priority.HIGH, solid(Color.RED), 0, 0, null);
    graphics.drawBitmap(IGraphic.Priority.LOW, solid(Color.BLUE), 0, 0, null);
    graphics.drawBitmap(IGraphic.Priority.MID, solid(Color.GREEN), 4, 0, null);
    graphics.drawBitmap(IGraphic.Priority.MID, solid(Color.YELLOW), 4, 0, null);
    Bitmap target = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
    graphics.disp(new Canvas(target));
    assertEquals(Color.RED, target.getPixel(0, 0));
    assertEquals(Color.YELLOW, target.getPixel(4, 0));
    graphics.dest();
  }

  private static Bitmap solid(int color) {
    Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  @Test
  public void timersFireOnceAndStayCancelled() {
    final int[] fired = new int[2];
    SimpleTimer timer = new SimpleTimer();
    timer.setTimeInMsec(500);
    timer.setListener(new ISimpleTimerListner() {
      @Override public void onTimer() { fired[0]++; }
    });
    SimpleTimer cancelled = new SimpleTimer();
    cancelled.setTimeInMsec(100);
    cancelled.setListener(new ISimpleTimerListner() {
      @Override public void onTimer() { fired[1]++; }
    });
    cancelled.cancel();
    // Trace: 0.4 s is short of 500 ms, so nothing fires. 0.2 s more passes 600 ms and fires once,
    // and a further second does not fire it again. The cancelled 100 ms timer never fires.
    loop(0.4f);
    assertEquals(0, fired[0]);
    loop(0.2f);
    loop(1);
    assertEquals(1, fired[0]);
    assertEquals(0, fired[1]);
  }

  @Test
  public void alternatersStepUntilPausedOrFinished() {
    final List<AlternaterOneshot> finished = new ArrayList<>();
    AlternaterOneshot.OnFinishListener listener = new AlternaterOneshot.OnFinishListener() {
      @Override public void onFinish(AlternaterOneshot self) { finished.add(self); }
    };
    Alternater blink = new Alternater(2, 300);
    AlternaterOneshot oneshot = new AlternaterOneshot(2, 300, listener);
    AlternaterOneshot cancelled = new AlternaterOneshot(1, 300, listener);
    cancelled.cancel();
    // Trace with two states and 300 ms periods: the first 0.3 s step moves both to state 1. The
    // next wraps blink to 0 and ends the oneshot, which reports once; the cancelled oneshot never
    // reports.
    loop(0.3f);
    assertEquals(1, blink.getNow());
    assertEquals(1, oneshot.getNow());
    loop(0.3f);
    assertEquals(0, blink.getNow());
    assertEquals(1, finished.size());
    assertEquals(oneshot, finished.get(0));
    // While paused, a one-second step leaves blink at 0, and the finished oneshot reports nothing
    // more.
    blink.pause();
    loop(1);
    assertEquals(0, blink.getNow());
    assertEquals(1, finished.size());
  }
}
