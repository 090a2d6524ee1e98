/*
 * Records one request to draw a string at a given point with a paint. It keeps the priority and id
 * used for ordering until GraphicManager replays it on a canvas.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextHolder implements IGraphic {

  private final int id;

  private final Priority priority;

  private final String text;

  /**
   * Canvas.drawText takes x and y as the text origin, with y on the baseline.
   */
  private final float x;

  private final float y;

  private final Paint paint;

  public TextHolder(final int id, final Priority priority,
    final String text, final float x, final float y, final Paint paint) {

    super();
    this.id = id;
    this.priority = priority;
    this.text = text;
    this.x = x;
    this.y = y;
    this.paint = paint;

  }

  public int getId() {
    return id;
  }

  public Priority getPriority() {
    return priority;
  }

  public void draw(Canvas canvas) {
    canvas.drawText(text, x, y, paint);
  }

}
