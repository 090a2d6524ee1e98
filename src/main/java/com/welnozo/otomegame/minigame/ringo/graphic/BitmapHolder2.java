/*
 * Records one request to draw a bitmap region scaled into a destination rectangle. It keeps its
 * priority and id for ordering until draw replays the call on a canvas.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapHolder2 implements IGraphic {
  

  private final int id;
  
  private final Priority priority;
  
  private final Bitmap bitmap;
  
  private final Rect src;
  
  /**
   * Target area in canvas coordinates; the src region is stretched to fill it.
   */
  private final RectF dst;

  private final Paint paint;

  public BitmapHolder2(final int id, final Priority priority,
    final Bitmap bitmap, final Rect src, final RectF dst, final Paint paint) {

    super();
    this.id = id;
    this.priority = priority;
    this.bitmap = bitmap;
    this.src = src;
    this.dst = dst;
    this.paint = paint;

  }

  public void draw(Canvas canvas) {
    // The rectangles are held by reference, so changes the caller makes to them before this runs
    // show up in the drawing; a null src draws the whole bitmap.
    canvas.drawBitmap(bitmap, src, dst, paint);
  }

  public int getId() {
    return id;
  }

  public Priority getPriority() {
    return priority;
  }

}
