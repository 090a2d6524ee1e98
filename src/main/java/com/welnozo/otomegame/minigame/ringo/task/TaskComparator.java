/*
 * Orders task holders for TaskManager's sorted sets by ascending priority ordinal, so
 * EXTREMERY_HIGH runs first, and then by ascending id.
 */
package com.welnozo.otomegame.minigame.ringo.task;

import java.util.Comparator;

public class TaskComparator implements Comparator {

  public int compare(Object arg0, Object arg1) {
    return compare((TaskHolder) arg0, (TaskHolder) arg1);
  }

  public int compare(TaskHolder h1, TaskHolder h2) {
    // The same holder compares equal to itself, which lets removeAll find it.
    if (h1 == h2) {
      return 0;
    }
    final int prioCompaRet = h1.getPriority().ordinal()
      - h2.getPriority().ordinal();
    if (prioCompaRet == 0) {
      final long idCompaRet = h1.getId() - h2.getId();
      if (idCompaRet > 0) {
        return 1;
      } else if (idCompaRet < 0) {
        return -1;
      } else {
        // Two distinct holders that share priority and id throw here, since a TreeSet would
        // otherwise treat one of them as a duplicate.
        throw new RuntimeException("equals: " + h1.getTask() + " | "
          + h2.getTask());
      }
    } else {
      return prioCompaRet;
    }
  }

}
