/*
 * Shows the minigame's start screen, launches GameActivity for a result, then swaps to a result
 * screen. When the game returns, its score is merged into a five-entry high-score list kept in
 * SharedPreferences. The list is shown along with a message and character image chosen by rank.
 * The finish button is enabled two seconds later, and the activity finishes itself five seconds
 * after that. The game's result code and data are passed back to whoever started this activity.
 * The start button hands off to MinigameManager, while startGame is the public method that
 * actually launches GameActivity.
 */
package com.welnozo.otomegame.minigame.ringo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.welnozo.otomegame.minigame.MinigameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseActivity
	extends Activity
{
	/**
	 * Both image tables are indexed by the JUDGE_ constants, so their order must stay 0 top, 1
	 * ranked in, 2 not ranked.
	 */
	private static final int[] RESULT_IMG_MESSAGES = {
			R.drawable.a1_01_01_02_02,
			R.drawable.a1_01_02_02_02,
			R.drawable.a1_01_03_02_02
	};
	private static final int[] RESULT_IMG_PLAYERS = {
			R.drawable.a1_01_small_female01,
			R.drawable.a1_01_small_male01,
			R.drawable.a1_01_small_female02
	};
	/**
	 * Stored in empty ranking slots; being negative, it sorts below any non-negative score and is
	 * shown as a dash.
	 */
	private static final int RANKING_NOSCORE = -1;
	private static final int JUDGE_TOP = 0;
	private static final int JUDGE_RANKIN = 1;
	private static final int JUDGE_NOGOOD = 2;
	private static final int RANKING_SIZE = 5;
	private static final int[] RANKING_TEXTVIEW_IDS = {
			R.id.rankText1,
			R.id.rankText2,
			R.id.rankText3,
			R.id.rankText4,
			R.id.rankText5
	};
	/**
	 * Lets onActivityResult act only on the return from GameActivity.
	 */
	private static final int REQCODE_GAME = 1234;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertise_top);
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

	public void onClickStart(View v)
	{
		MinigameManager.getInstance().startRequest(this);
	}

	public void onClickBack(View v)
	{
		finish();
	}

	public void onClickFin(View v)
	{
		finish();
	}

	/**
	 * Swallows the key-down of the back key so it skips the default handling; every other key and
	 * every non-down action goes on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		// 戻るボタンの処理
		boolean ret = false;
		if (e.getAction() == KeyEvent.ACTION_DOWN)
		{
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				ret = true;
			}
			else
			{
				ret = super.dispatchKeyEvent(e);
			}
		}
		else
		{
			ret = super.dispatchKeyEvent(e);
		}
		return ret;
	}

	/**
	 * The animation view is shown only when isAnimated is true, while hideProgressBar hides both
	 * views.
	 */
	public void showProgressBar(boolean isAnimated)
	{
		View view = findViewById(R.id.loadingProgress);
		view.setVisibility(View.VISIBLE);

		if (isAnimated)
		{
			view = findViewById(R.id.loadingAnimation);
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar()
	{
		View view = findViewById(R.id.loadingProgress);
		view.setVisibility(View.INVISIBLE);
		view = findViewById(R.id.loadingAnimation);
		view.setVisibility(View.INVISIBLE);
	}

	public void startGame()
	{
		Intent intent = new Intent(this, GameActivity.class);
		startActivityForResult(intent, REQCODE_GAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQCODE_GAME)
		{
			// ゲームの結果を外側にも返す
			setResult(resultCode, data);

			// スコアを取得
			int score = data.getIntExtra("score", 0);

			// ランキングをプリファレンスから読み出し、今回のスコアの順位欄を更新
			List<Integer> rankingScores = saveRankingToSP(score);
			updateResultView(score, rankingScores);

			// 終了ボタンを2秒後に有効化する
			new Timer(false).schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					enableFinBtn();
				}
			}, 2000);
		}
	}

	/**
	 * Expects rankingScores sorted highest first and already holding this score. Example: with the
	 * list 90,80,70,-1,-1, a score of 70 is below 90 but at least -1, so it gives JUDGE_RANKIN; a
	 * score of 95 gives JUDGE_TOP.
	 */
	private int judge(int score, List<Integer> rankingScores)
	{
		if (score >= rankingScores.get(0))
		{
			return JUDGE_TOP;
		}
		else if (score >= rankingScores.get(rankingScores.size() - 1))
		{
			return JUDGE_RANKIN;
		}
		else
		{
			return JUDGE_NOGOOD;
		}
	}

	private void updateResultView(int score, List<Integer> rankingScores)
	{
		findViewById(R.id.startLayer).setVisibility(View.GONE);
		findViewById(R.id.resultLayer).setVisibility(View.VISIBLE);

		// 結果スコアをセット
		((TextView)findViewById(R.id.resultScore)).setText(Integer.toString(score));

		// ランキングを設定
		for (int i = 0; i < RANKING_SIZE; ++i)
		{
			setRankingScore(i, rankingScores.get(i));
		}

		// 結果に応じての画像を設定
		int useIndex = judge(score, rankingScores);
		((ImageView)findViewById(R.id.resultMessageImg)).setBackgroundResource(RESULT_IMG_MESSAGES[useIndex]);
		((ImageView)findViewById(R.id.resultPlayerImg)).setBackgroundResource(RESULT_IMG_PLAYERS[useIndex]);
	}

	private void setRankingScore(int index, int score)
	{
		TextView tv = (TextView)findViewById(RANKING_TEXTVIEW_IDS[index]);
		if (score == RANKING_NOSCORE)
		{
			tv.setText("-");
			tv.setGravity(Gravity.CENTER);
		}
		else
		{
			tv.setText(Integer.toString(score));
			tv.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Runs on a Timer thread, so the button change is posted through the Handler created with this
	 * activity to reach its thread. A second timer then calls onClickFin five seconds later,
	 * finishing the activity without a tap.
	 */
	final void enableFinBtn()
	{
		handler.post(new Runnable() {
			public void run() {
				Button button = (Button)findViewById(R.id.finBtn);
				button.setEnabled(true);
			}
		});

		// 自動で飛ぶ
		new Timer(false).schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				onClickFin(null);
			}
		}, 5000);
	}

	/**
	 * Loads the five stored scores, appends the new one, sorts highest first and keeps the first
	 * five, then clears and rewrites keys rank0 to rank4. Example: stored 50,40,-1,-1,-1 with
	 * score 45 become 50,45,40,-1,-1.
	 */
	private List<Integer> saveRankingToSP(int score)
	{
		// 更新してプリファレンスに保存
		List<Integer> sorted = loadRankingFromSP();
		sorted.add(score);
		Collections.sort(sorted);
		Collections.reverse(sorted);
		sorted = sorted.subList(0, RANKING_SIZE);

		// The preferences file is named after this class's simple name, the same name
		// loadRankingFromSP reads.
		SharedPreferences prefs = getSharedPreferences(this.getClass().getSimpleName(), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		for (int i = 0; i < RANKING_SIZE; ++i)
		{
			editor.putInt("rank" + i, sorted.get(i));
		}
		editor.commit();

		// 成形して返す
		return sorted;
	}
	/**
	 * Always returns a list of five entries, with RANKING_NOSCORE in slots never saved, so
	 * saveRankingToSP can add to it and cut back to five.
	 */
	private List<Integer> loadRankingFromSP()
	{
		SharedPreferences prefs = getSharedPreferences(this.getClass().getSimpleName(), MODE_PRIVATE);
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < RANKING_SIZE; ++i)
		{
			list.add(prefs.getInt("rank" + i, RANKING_NOSCORE));
		}
		return list;
	}

	/**
	 * Used by enableFinBtn to move work from timer threads onto the thread that created this
	 * activity.
	 */
	private Handler handler = new Handler();
}
