/*
 * Hosts the play screen and exposes the running activity through a static instance so game code
 * can reach it. It picks a random starting direction, forwards the change-direction button to the
 * GameController's Input and updates the button art. On finishGame it stops the surface loop and
 * returns the score as the "score" extra with RESULT_OK. When the system saves state, the player's
 * score and remaining time are copied into an InstanceState held by this object.
 */
package com.welnozo.otomegame.minigame.ringo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.welnozo.otomegame.minigame.ringo.task.game.GameController;
import com.welnozo.otomegame.minigame.ringo.task.game.Input;
import com.welnozo.otomegame.misc.MiscUtil;

public class GameActivity extends Activity {
	private final InstanceState instanceState = new InstanceState();
	private boolean isDefaultDirectionRight;	// 初期の主人公の向きは左か右か
	/**
	 * Set in onCreate and not cleared in this class, so getInstance returns the most recently
	 * created activity.
	 */
	private static GameActivity instance = null;

	public static GameActivity getInstance() { return instance; }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// インスタンスステートに主人公の情報などを保存する
		GameController gameController = GameController.getInstance();
		// The state goes into the instanceState field, not into outState.
		if (gameController != null) {
			instanceState.saveFrom(gameController.getPlayer());
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		instance = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.playscreen);

		// Facing right is the default when MiscUtil.rand(2) returns 0.
		isDefaultDirectionRight = (MiscUtil.rand(2) == 0);
		setBGForChgDirBtn(!isDefaultDirectionRight());	// Defaultのリアクションを出したいので逆にしてるです
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	public void onClickChgDir(View v) {
		GameController gameController = GameController.getInstance();
		if (gameController != null) {
			Input input = gameController.getInput();
			if (input != null) {
				input.onClickChgDir();
				
				// ボタンの表示を切り替える
				setBGForChgDirBtn(gameController.getPlayer().isDirectionRight());
			}
		}
	}
	/**
	 * true gives l_btn and false gives r_btn; after a toggle, onClickChgDir passes whether the
	 * player now faces right.
	 */
	public void setBGForChgDirBtn(boolean isLeft) {
		// Defaultと逆方向を出している->ボタンは逆方向を示す表示にしたい
		int chgDirID = isLeft ? R.drawable.l_btn : R.drawable.r_btn;
		findViewById(R.id.chgdirBtn).setBackgroundResource(chgDirID);
	}
	
	public MySurfaceView getMySurfaceView()
	{
		return (MySurfaceView)findViewById(R.id.gameThread);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// 戻るボタンの処理
		boolean ret = false;
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ret = true;
			} else {
				ret = super.dispatchKeyEvent(e);
			}
		} else {
			ret = super.dispatchKeyEvent(e);
		}
		return ret;
	}

	public boolean isDefaultDirectionRight() { return isDefaultDirectionRight; }

	/**
	 * The score extra is what AdvertiseActivity reads in onActivityResult.
	 */
	public void finishGame(int score) {
		getMySurfaceView().finishGame();

		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putInt("score", score);
		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	public InstanceState getInstanceState() {
		return instanceState;
	}
}
