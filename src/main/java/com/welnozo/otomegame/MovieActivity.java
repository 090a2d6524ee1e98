/*
 * Plays the movie bundled as an asset on a SurfaceView sized to 16:9, and finishes itself when
 * playback ends, when setup throws, or when the user confirms a skip. onCreate sizes the view and
 * registers the activity as the surface callback. The player is built only once surfaceCreated
 * fires and is released in surfaceDestroyed, so mp is non-null only while a surface exists. The
 * screen lock is taken in onResume and dropped in onPause. The back key and the surface tap both
 * open the same skip dialog.
 */
package com.welnozo.otomegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welnozo.otomegame.misc.DisplayManager;
import com.welnozo.otomegame.misc.MiscUtil;

import java.io.IOException;

/**
 * 動画を再生する Activity です。
 */
public class MovieActivity extends Activity
    implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

  private static final String TAG = MovieActivity.class.getSimpleName();

  /** 動画の画面アスペクト比。 */
  private static final double MOVIE_AR = 16.0 / 9;
  private static final double MOVIE_WIDTH = 640.0;
  private static final double MOVIE_HEIGHT = 360.0;

  /** メディアプレイヤ。 */
  private MediaPlayer mp;
  /** サーフェス ホルダ */
  private SurfaceHolder holder;

  /** スクリーンオン/オフ管理クラス。 */
  private PowerManager.WakeLock lock;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.movie);
    // 透過
    getWindow().setFormat(PixelFormat.TRANSPARENT); // 透過

    SurfaceView surface = (SurfaceView) findViewById(R.id.surface);
    holder = surface.getHolder();
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    holder.addCallback(this);

    adjustSurfaceViewSize(surface);
  }

  @Override
  protected void onResume() {
    super.onResume();

    acquireLock();
  }

  @Override
  protected void onPause() {
    super.onPause();

    releaseLock();
  }

  /**
   * 画面をつけたままにします。
   */
  private void acquireLock() {
    // Dropping any held lock first keeps a repeated resume from leaving an earlier lock acquired
    // with no reference to release it.
    releaseLock();
    lock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
    lock.acquire();

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * 画面を消すように戻します。
   */
  private void releaseLock() {
    // The null check makes repeated calls harmless, and setting lock to null lets acquireLock tell
    // that nothing is held.
    if (lock != null) {
      lock.release();
      lock = null;

      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * サーフェス ビューのサイズを調整します。
   * 
   * @param surface サーフェス ビュー。
   */
  private void adjustSurfaceViewSize(SurfaceView surface) {
    // AR比の方が大きければ、横を画面最大に、
    // AR比の方が小さければ縦を画面最大に変更します。
    DisplayManager.refleshSingleton();
    DisplayManager dm = DisplayManager.getInstance();

    // Unknown sizes leave the layout's own size in place and avoid dividing by zero below.
    if (dm.getLongerSide() <= 0 || dm.getShorterSide() <= 0) {
      // 画面サイズが設定されていない場合は何もしない
      return;
    }

    ViewGroup.LayoutParams params = surface.getLayoutParams();
    // Narrower than 16:9 fills the width, so 800x480 (1.67) gives 800x450; otherwise the height is
    // filled, so 2000x1000 (2.0) gives 1777x1000 and an exact 1280x720 gives 1280x720.
    if ((double) dm.getLongerSide() / dm.getShorterSide() < MOVIE_AR) {
      // 画面一杯
      params.width = dm.getLongerSide();
      // AR比から高さを調整
      params.height = (int)(params.width / MOVIE_AR);
    } else {
      // 画像の倍率を計算 横の長さを算出
      params.height = dm.getShorterSide();
      params.width = (int)(params.height * MOVIE_AR);
    }
    surface.setLayoutParams(params);
  }

  // サーフェス ハンドラ

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      mp = new MediaPlayer();
      // The offset and length locate the movie inside the package file, so the descriptor is
      // closed once setDataSource has been given them.
      AssetFileDescriptor fd = getAssets().openFd("mov.mp4");
      mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
      fd.close();
      mp.setDisplay(holder);
      mp.setOnCompletionListener(this);
      // prepare blocks until the player is ready, so start can follow directly; any failure in
      // this setup finishes the activity.
      mp.prepare();
      mp.start();
    } catch (IllegalArgumentException e) {
      // 握りつぶす
      finish();
    } catch (IllegalStateException e) {
      // 握りつぶす
      finish();
    } catch (IOException e) {
      // 握りつぶす
      finish();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // 何もしない
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Setting mp to null after release stops a later call from releasing the same player twice.
    if (mp != null) {
      mp.release();
      mp = null;
    }
  }

  // 動画再生完了リスナ
  @Override
  public void onCompletion(MediaPlayer mp) {
    // Reaching the end of the movie closes this screen.
    finish();
  }

  // ユーザイベント -------------------------------------------------------------

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the key-down opens the dialog, so one press shows it once, and returning true stops the
    // default back handling from finishing the activity.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      showMovieSkipDialog();
      return true;
    } else {
      return super.dispatchKeyEvent(event);
    }
  }

  public void showMovieSkipDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(MiscUtil._S(R.string.skip_movie));
    builder.setPositiveButton(MiscUtil._S(R.string.yes), 
        new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    // A null listener means "no" just closes the dialog, and the movie keeps playing behind it.
    builder.setNegativeButton(MiscUtil._S(R.string.no), null);
    builder.create();
    builder.show();
  }

  /**
   * A tap on the surface opens the same skip dialog as the back key.
   */
  public void onClickSurface(View view) {
    showMovieSkipDialog();
  }
}
