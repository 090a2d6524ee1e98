/*
 * Interface for queued drawable items: an ordering priority, an insertion id and a draw call.
 */
package com.welnozo.otomegame.minigame.ringo.graphic;

import android.graphics.Canvas;

public interface IGraphic {

  public enum Priority {
    EXTREMERY_HIGH,
    VERY_HIGH,
    HIGH,
    MID,
    LOW,
    VERY_LOW
  }

  public int getId();

  public Priority getPriority();

  
  public void draw(Canvas canvas);
}
