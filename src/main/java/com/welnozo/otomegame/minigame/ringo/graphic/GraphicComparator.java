package com.welnozo.otomegame.minigame.ringo.graphic;

import java.util.Comparator;

public class GraphicComparator implements Comparator {

  public int compare(Object arg0, Object arg1) {
    return compare((IGraphic) arg0, (IGraphic) arg1);
  }

  // Lower priorities sort first, so higher priorities are drawn on top;
  // equal priorities keep their insertion order.
  public int compare(IGraphic g1, IGraphic g2) {
    // Higher ordinals sort first, e.g. VERY_LOW (5) before EXTREMERY_HIGH (0), because the result
    // is 0 - 5 = -5.
    final int result = g2.getPriority().ordinal() - g1.getPriority().ordinal();
    if (result == 0) {
      // Ids are distinct within a frame, so this never returns 0 for two queued graphics.
      final long result2 = g1.getId() - g2.getId();
      if (result2 > 0) {
        return 1;
      } else if (result2 < 0) {
        return -1;
      } else {
        return 0;
      }
    } else {
      return result;
    }
  }

}
