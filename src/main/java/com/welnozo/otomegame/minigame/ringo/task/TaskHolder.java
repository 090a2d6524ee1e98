package com.welnozo.otomegame.minigame.ringo.task;

/**
 * Mutable record pairing a task with its priority, its id from TaskManager and a removal flag that
 * TaskManager checks after each frame's display pass.
 */
public class TaskHolder {
  
  /**
   * Shared holder with no task, no priority and id 0; findHolder returns it when a lookup finds
   * nothing, so callers can call setters without a null check.
   */
  public static final TaskHolder NULL = new TaskHolder();

  private ITask.Priority priority; 
  
  private ITask task; 
  
  private int id;
  
  /**
   * Set by TaskManager.remove; destTasks then calls dest on the task and drops the holder.
   */
  private boolean isRemoved;
  
  private boolean isInitialized;

  public ITask.Priority getPriority() {
    return priority;
  }

  public void setPriority(ITask.Priority priority) {
    this.priority = priority;
  }

  public ITask getTask() {
    return task;
  }

  public void setTask(ITask task) {
    this.task = task;
  }

  public boolean isRemoved() {
    return isRemoved;
  }

  public void setRemoved(boolean isRemoved) {
    this.isRemoved = isRemoved;
  }

  public boolean isInitialized() {
    return isInitialized;
  }

  public void setInitialized(boolean isInitialized) {
    this.isInitialized = isInitialized;
  }

  public int getId() {
    return id;
  }

  public void setId(int taskNum) {
    this.id = taskNum;
  }

}
