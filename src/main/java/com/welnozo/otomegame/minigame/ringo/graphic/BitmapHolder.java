/*
 * Records one request to draw a whole bitmap with its top-left corner at a given point. It keeps
 * the priority and id that GraphicComparator uses to order it, and draw replays the call on a
 * canvas.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapHolder implements IGraphic {
  

  /**
   * Position among graphics added since the last clear; it breaks ties between equal priorities.
   */
  private final int id;
  
  private final Priority priority;
  
  private final Bitmap bitmap;
  
  private final float left;
  
  private final float top;

  private final Paint paint;

  public BitmapHolder(final int id, final Priority priority,
    final Bitmap bitmap, final float left, final float top, final Paint paint) {

    super();
    this.id = id;
    this.priority = priority;
    this.bitmap = bitmap;
    this.left = left;
    this.top = top;
    this.paint = paint;

  }

  public void draw(Canvas canvas) {
    canvas.drawBitmap(bitmap, left, top, paint);
  }

  public int getId() {
    return id;
  }

  public Priority getPriority() {
    return priority;
  }

}
