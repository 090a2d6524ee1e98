/*
 * Provides two independent frame-rate tools. calcFPS keeps a rolling average of the gaps between
 * calls, while fps_wait paces a loop to about 16 ms per frame and averages each batch of 60 frame
 * times. Init must run before calcFPS, because it sets the sample count and prefills the window.
 */
package com.welnozo.otomegame.minigame.ringo;

import android.os.SystemClock;

import java.util.LinkedList;

public class FPS {
	private static final int FRAME = 60; // 限界フレーム.
	private static long m_frame; // 前フレームの時刻.
	private long[] frameTimes = new long[FRAME];  // フレーム管理用配列.
	private long m_count0t; // フレーム数0の時の時刻.
	private int m_fps_count; // フレーム数.
	private double m_ave;
	
	
	private int m_sampleNum;

	private long m_diffTime;
	private long m_sumTime;
	private long m_oldTime;

	private float m_fps;
	private LinkedList m_timeList;

	public void Init()
	{
		Init(10);
	}

	/**
	 * The window starts with n zero gaps, so each new gap replaces the oldest and m_sumTime is
	 * always the sum of the last n.
	 */
	public void Init(int n)
	{
		m_sampleNum = n;

		m_oldTime = 0;
		m_diffTime = 0;
		m_sumTime = 0;
		m_timeList = new LinkedList();

		for(int i=0; i<n; i++)
		{
			m_timeList.add(new Long(0));
		}
	}

	public void calcFPS()
	{
		long tmp_time = SystemClock.uptimeMillis();
		m_diffTime = tmp_time - m_oldTime;
		m_oldTime = tmp_time;

		//１フレーム当たりの平均計算
		m_sumTime = m_sumTime + m_diffTime;

		m_timeList.add(new Long(m_diffTime));
		m_sumTime = m_sumTime - (Long)(m_timeList.poll());
		// Integer average in milliseconds. With ten gaps of 16 ms the sum is 160, the average 16
		// and the rate 62.5.
		long ave = m_sumTime / m_sampleNum;

		if(ave != 0)
		{
			m_fps = 1000.0f / ave;
		}
		else
		{
			m_fps = 0;
		}
	}

	public float GetFPS()
	{
		return m_fps;
	}
	
	// FPS補正処理.
    public void fps_wait() {
            long wtime;
            // Targets are measured from the time of frame 0 in each 60-frame cycle, so delays do
            // not add up. For frame 3, it waits until 48 ms after that time.
            if (m_fps_count == 0) {
                    if (m_frame == 0) { // 初回は待たない.
                            wtime = 0;
                    } else {    // 0フレーム目から1秒経つまで待つ.
                    	wtime = m_count0t + 1000 - System.currentTimeMillis();
                    }
            } else {
                    // 1フレームを16ミリ秒として待ち時間を計算.
                    wtime = m_count0t + (m_fps_count << 4) - System.currentTimeMillis();
            }
            try {
                    if (wtime > 0) Thread.sleep(wtime); // スリープ.
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
            long tmp = System.currentTimeMillis();
            if (m_fps_count == 0) { 
                    m_count0t = tmp; // 0フレーム時の時刻を覚える.
            }
            frameTimes[m_fps_count] = (tmp - m_frame);
            m_frame = tmp;
            
            // After the 60th frame the stored gaps are averaged. GetFPS2 turns that average into
            // frames per second, or returns an empty string before the first batch.
            if(m_fps_count == FRAME-1)
            {
            	m_ave = 0.0;
	            for(int i=0; i<FRAME; i++)
	            {
	            	m_ave += frameTimes[i];
	            }
	            m_ave = m_ave/FRAME;
            }
            
            m_fps_count = (m_fps_count + 1) % FRAME; 
    }
    
    public String GetFPS2()
    {
    	if(m_ave != 0.0)
    	{
    		return Double.toString(1000/m_ave);
    	}
    	return "";
    }
}
