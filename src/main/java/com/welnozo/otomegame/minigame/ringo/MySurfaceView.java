/*
 * Runs the game loop on its own thread while the surface exists. Each pass locks the canvas, lets
 * TaskManager update and draw with the elapsed time in seconds, paces the frame with FPS and posts
 * the canvas. Setting m_mainLoopThread to null, from surfaceDestroyed or finishGame, ends the loop
 * after the current pass, after which TaskManager.dest runs.
 */
package com.welnozo.otomegame.minigame.ringo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welnozo.otomegame.minigame.ringo.task.ITask.Priority;
import com.welnozo.otomegame.minigame.ringo.task.TaskManager;
import com.welnozo.otomegame.minigame.ringo.task.game.GameController;

public class MySurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable
{
    private SurfaceHolder m_holder;
    private Thread        m_mainLoopThread;
    private FPS m_fps;

    public MySurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        m_holder = getHolder();
        m_holder.addCallback(this);
        m_holder.setFixedSize(getWidth(), getHeight());

        m_fps = new FPS();
        m_fps.Init(10);
    }
    public MySurfaceView(Context context)
    {
        this(context, null);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
    public void surfaceCreated(SurfaceHolder holder)
    {
        m_mainLoopThread = new Thread(this);
        m_mainLoopThread.start();
    }
    public void surfaceDestroyed(SurfaceHolder holder) { m_mainLoopThread = null; }

    public void finishGame() {
    	m_mainLoopThread = null;
    }
    
    public void run()
    {
    	// A fresh GameController is registered each time a loop thread starts.
    	TaskManager.getInstance().add(new GameController(), Priority.EXTREMERY_HIGH);

        long oldTicks    = 0;

        Canvas canvas = null;
        while (m_mainLoopThread != null)
        {
            long nowTicks = System.nanoTime();

            // 前ループ周期からのdeltaTimeを設定
            float deltaTime = (oldTicks == 0) ? 0 : (float)(nowTicks - oldTicks) * 0.000000001f;

            // 各描画タスクはSurfaceViewのCanvasクラスのインスタンスと
            // 前ループ周期からのdeltaTimeを渡される
            canvas = m_holder.lockCanvas();
            // lockCanvas can return null; the task update is then skipped for that pass while
            // pacing still runs.
            if(canvas!=null)
            {
                TaskManager.getInstance().loop(deltaTime, canvas);
            }

            m_fps.calcFPS();
            m_fps.fps_wait();

            //アンロック
            if(canvas!=null)
            {
                m_holder.unlockCanvasAndPost(canvas);
            }

            oldTicks = nowTicks;
        }
        TaskManager.getInstance().dest();
    }
}
