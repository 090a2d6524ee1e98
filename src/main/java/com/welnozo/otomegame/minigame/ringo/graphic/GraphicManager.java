/*
 * Collects draw requests from game code in a priority-sorted set and replays them onto a canvas
 * when run as a task. The set is emptied in init, ctrl and dest, so each frame starts with no
 * queued graphics.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welnozo.otomegame.minigame.ringo.task.ITask;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class GraphicManager implements ITask {

  private static final GraphicManager instance = new GraphicManager();

  private SortedSet graphics;

  public static GraphicManager getInstance() {
    return instance;
  }

  private GraphicManager() {
    // GraphicComparator puts higher-ordinal priorities first, so VERY_LOW draws first and
    // EXTREMERY_HIGH draws last, on top.
    graphics = new TreeSet(new GraphicComparator());
  }

  public void init() {
    graphics.clear();
  }

  public void ctrl(float deltaSec) {
    // Requests added before this call in a frame are discarded; only those added after it reach
    // disp.
    graphics.clear();
  }

  public void disp(Canvas canvas) {
    for (Iterator it = graphics.iterator(); it.hasNext();) {
      final IGraphic gh = (IGraphic) it.next();
      gh.draw(canvas);
    }
  }

  public void dest() {
    graphics.clear();
  }

  private int generateID() {
    // Ids follow insertion order because the set only grows between clears: three MID bitmaps
    // added in a row get 0, 1 and 2 and draw in that order. Distinct ids also keep the TreeSet
    // from dropping equal-priority entries as duplicates.
    return graphics.size();
  }

  public void drawBitmap(final IGraphic.Priority priority, final Bitmap bitmap,
    final float left, final float top, Paint paint) {


    graphics.add(new BitmapHolder(generateID(), priority, bitmap, left, top,
      paint));
  }

  public void drawBitmap(final IGraphic.Priority priority, final Bitmap bitmap,
    final Rect src, final RectF dst, Paint paint) {


    graphics.add(new BitmapHolder2(generateID(), priority, bitmap, src, dst,
      paint));
  }

  public void drawText(final IGraphic.Priority priority, final String text,
    final float x, final float y, Paint paint) {

    graphics.add(new TextHolder(generateID(), priority, text, x, y, paint));
  }

}
