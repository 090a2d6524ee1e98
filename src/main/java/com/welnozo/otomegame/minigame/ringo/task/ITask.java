/*
 * Lifecycle for tasks run by TaskManager: init when started, ctrl and disp each frame, dest on
 * removal.
 */
package com.welnozo.otomegame.minigame.ringo.task;

import android.graphics.Canvas;

public interface ITask {

  public enum Priority {
    EXTREMERY_HIGH,
    VERY_HIGH,
    HIGH,
    MID,
    LOW,
    VERY_LOW
  }

  void init();

  void ctrl(float deltaSec);

  void disp(Canvas canvas);

  void dest();

}
