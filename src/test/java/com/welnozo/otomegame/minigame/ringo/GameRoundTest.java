/*
 * Runs one real round of the apple game under Robolectric, from GameActivity's start to time-up.
 * It waits for the GameController singleton and checks that the direction button flips the player.
 * It scans rendered frames for one pixel colour until the activity finishes, then checks the
 * returned score and that the controller's instance is cleared. The game loop runs on its own
 * thread, so each check polls against a deadline instead of reading once.
 */
package com.welnozo.otomegame.minigame.ringo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.welnozo.otomegame.minigame.ringo.task.game.GameController;
import com.welnozo.otomegame.minigame.ringo.task.game.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import stubs.renderer.ShadowRenderingSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

  @Test
  public void aRoundRunsToTimeUpAndReturnsTheScore() throws Exception {
    GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    Player player = awaitPlayer();
    boolean direction = player.isDirectionRight();
    activity.findViewById(R.id.chgdirBtn).performClick();
    long end = System.currentTimeMillis() + 1000;
    // The flip is applied by the loop thread, so the test polls for up to one second instead of
    // reading right after the click.
    while (player.isDirectionRight() == direction && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertNotEquals(direction, player.isDirectionRight());

    // Apples fall: a red apple's colour shows in the frames drawn.
    ShadowRenderingSurfaceView renderer = Shadow.extract(activity.getMySurfaceView());
    boolean appleSeen = false;
    // The round gets up to 60 s. Every 100 ms the latest frame is scanned, and one match anywhere
    // in the round is enough.
    end = System.currentTimeMillis() + 60000;
    while (!activity.isFinishing() && System.currentTimeMillis() < end) {
      Thread.sleep(100);
      appleSeen |= shows(renderer.getFrame(), 0xFFE53935);
    }
    assertTrue(appleSeen);
    assertTrue(activity.isFinishing());
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    // The default of -1 makes a missing score extra fail the comparison with the player's score.
    assertEquals(player.getScore(), shadow.getResultIntent().getIntExtra("score", -1));

    // The loop's end hands every task its dest(): GameController lets go of its instance.
    end = System.currentTimeMillis() + 5000;
    while (GameController.getInstance() != null && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertNull(GameController.getInstance());
  }

  /**
   * Copies every pixel of the frame into one array and looks for an exact ARGB match, so blended
   * edge pixels do not count.
   */
  private static boolean shows(Bitmap frame, int color) {
    int[] pixels = new int[frame.getWidth() * frame.getHeight()];
    frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
    for (int pixel : pixels) {
      if (pixel == color) {
        return true;
      }
    }
    return false;
  }

  /**
   * Waits up to 5 s, idling the main looper between checks so posted setup work can run, then
   * returns the player of the controller found.
   */
  private static Player awaitPlayer() throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (GameController.getInstance() == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return GameController.getInstance().getPlayer();
  }
}
