/*
 * Runs registered tasks each frame in priority order. New tasks wait in a pending set until the
 * next loop, where they are initialized and moved into the active set. Every active task then gets
 * ctrl, and after that disp, and finally tasks flagged for removal get dest and leave. Removal is
 * deferred by a flag, so the sets are never changed while being iterated.
 */
package com.welnozo.otomegame.minigame.ringo.task;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class TaskManager {

  private static TaskManager instance = new TaskManager();

  private SortedSet adds;

  /**
   * Last id handed out; the first task added gets 1, and dest resets it to 0.
   */
  private int currentID;

  private SortedSet tasks;

  public static TaskManager getInstance() {
    return instance;
  }

  private TaskManager() {
    adds = new TreeSet(new TaskComparator());
    tasks = new TreeSet(new TaskComparator());
  }

  public void add(ITask task) {
    add(task, ITask.Priority.MID);
  }

  private int generateID() {
    return ++currentID;
  }

  public void add(ITask task, ITask.Priority priority) {
    final int id = this.generateID();
    final TaskHolder holder = new TaskHolder();
    holder.setId(id);
    holder.setPriority(priority);
    holder.setTask(task);
    adds.add(holder);
  }

  public void remove(ITask task) {
    // Only searches active tasks; a task still pending in adds is not found and stays pending.
    findHolder(task).setRemoved(true);
  }

  // Returns TaskHolder.NULL when the task is not registered.
  private TaskHolder findHolder(ITask task) {

    for (Iterator it = tasks.iterator(); it.hasNext();) {
      final TaskHolder th = (TaskHolder) it.next();
      if (th.getTask() == task) {
        return th;
      }
    }

    return TaskHolder.NULL;
  }

  private void initTasks() {
    // Iterates a copy, so tasks added from inside an init call land in adds and wait for the next
    // loop instead of disturbing this iteration.
    final SortedSet added = new TreeSet(new TaskComparator());
    added.addAll(adds);

    final List addWillsFlag = new ArrayList();

    for (Iterator it = added.iterator(); it.hasNext();) {
      final TaskHolder h = (TaskHolder) it.next();
      h.getTask().init();
      addWillsFlag.add(h);
    }
    tasks.addAll(addWillsFlag);
    // Removes only the holders handled here and keeps any that were added during init.
    adds.removeAll(addWillsFlag);
  }

  private void ctrlTasks(float deltaSec) {
    for (Iterator it = tasks.iterator(); it.hasNext();) {
      final TaskHolder th = (TaskHolder) it.next();
      th.getTask().ctrl(deltaSec);
    }
  }

  private void dispTasks(Canvas canvas) {
    for (Iterator it = tasks.iterator(); it.hasNext();) {
      final TaskHolder th = (TaskHolder) it.next();
      th.getTask().disp(canvas);
    }
  }

  private void destTasks() {
    final List removeWillsFlag = new ArrayList();
    for (Iterator it = tasks.iterator(); it.hasNext();) {
      final TaskHolder th = (TaskHolder) it.next();
      if (th.isRemoved()) {
        th.getTask().dest();
        removeWillsFlag.add(th);
      }
    }
    // Holders are removed after the loop so that tasks is not changed while it is being iterated.
    tasks.removeAll(removeWillsFlag);
  }

  public void loop(float deltaSec, final Canvas canvas) {
    this.initTasks();
    this.ctrlTasks(deltaSec);
    this.dispTasks(canvas);
    this.destTasks();
  }

  public void dest() {
    // Pending tasks are initialized first so that they also receive dest.
    this.initTasks();
    for (Iterator it = tasks.iterator(); it.hasNext();) {
      final TaskHolder th = (TaskHolder) it.next();
      this.remove(th.getTask());
    }
    this.destTasks();
    this.currentID = 0;
  }

}
