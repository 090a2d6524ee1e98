/*
 * Chooses the player's bitmap on each call from the player's direction and state. In SMALL state
 * the small two-frame set follows the walk alternator and reactions are not shown. Otherwise a
 * running reaction's fixed frame wins over the walk frame. A reaction is a one-shot timer that
 * clears itself when done. An edge hit does not restart a running reaction, a red-apple catch
 * restarts it, and a direction change cancels it.
 */
package com.welnozo.otomegame.minigame.ringo.task.game;

import android.graphics.Bitmap;

import com.welnozo.otomegame.R;
import com.welnozo.otomegame.minigame.ringo.graphic.BitmapCache;
import com.welnozo.otomegame.misc.DisplayManager;

/**
 * 主人公のコマを選びます。歩きの 2 コマを交互に出し、リンゴを取った時と画面端では短くリアクションします。
 * Player のフィールドとして GameController より先に作られるので、主人公は使う時に取り出します。
 */
public class PlayerAnimater {

	/**
	 * Indexes into the four-frame arrays.
	 */
	private static final int FRAME_CATCH = 2;
	private static final int FRAME_EDGE = 3;
	private static final long WALK_MSEC = 250;
	private static final long REACTION_MSEC = 400;

	private static final int[] FRAMES_LEFT = {
			R.drawable.kuma1l, R.drawable.kuma2l, R.drawable.kuma3l, R.drawable.kuma4l
	};
	private static final int[] FRAMES_RIGHT = {
			R.drawable.kuma1r, R.drawable.kuma2r, R.drawable.kuma3r, R.drawable.kuma4r
	};
	private static final int[] FRAMES_SMALL_LEFT = { R.drawable.kumab1l, R.drawable.kumab2l };
	private static final int[] FRAMES_SMALL_RIGHT = { R.drawable.kumab1r, R.drawable.kumab2r };

	private final Alternater walk = new Alternater(2, WALK_MSEC);
	/**
	 * Non-null only while a reaction frame is shown.
	 */
	private AlternaterOneshot reaction;
	private int reactionFrame;

	public Bitmap getBitmap() {
		Player player = GameController.getInstance().getPlayer();
		boolean isRight = player.isDirectionRight();
		if (player.getState() == PlayerState.SMALL) {
			int[] frames = isRight ? FRAMES_SMALL_RIGHT : FRAMES_SMALL_LEFT;
			return BitmapCache.getInstance().getBitmap(frames[walk.getNow()]);
		}
		int[] frames = isRight ? FRAMES_RIGHT : FRAMES_LEFT;
		int frame = (reaction != null) ? reactionFrame : walk.getNow();
		return BitmapCache.getInstance().getBitmap(frames[frame]);
	}

	/**
	 * @return 足がリンゴの落ちる地面 (Apple.MAX_Y) に着く高さ（dip）
	 */
	public float getDipy() {
		// Bitmap height in pixels divided by pixels per dip gives dips. Half of it is taken
		// because sprites are drawn centered on their position. For example, at density 2 an 80 px
		// bitmap is 40 dip tall, so the player stands at MAX_Y - 20.
		return Apple.MAX_Y - getBitmap().getHeight() / DisplayManager.getInstance().dip2Px(1) / 2;
	}

	public void onEdge() {
		// Called every frame at the edge, so a running reaction is left to finish.
		if (reaction == null) {
			react(FRAME_EDGE);
		}
	}

	public void onClickChgDir() {
		// The turn shows at once.
		stopReaction();
	}

	public void onCatchRedApple() {
		stopReaction();
		react(FRAME_CATCH);
	}

	private void react(int frame) {
		reactionFrame = frame;
		reaction = new AlternaterOneshot(1, REACTION_MSEC, new AlternaterOneshot.OnFinishListener() {
			@Override
			public void onFinish(AlternaterOneshot self) {
				// A canceled or replaced reaction may still finish later. Checking identity keeps
				// it from clearing the newer reaction.
				if (reaction == self) {
					reaction = null;
				}
			}
		});
	}

	private void stopReaction() {
		if (reaction != null) {
			reaction.cancel();
			reaction = null;
		}
	}
}
