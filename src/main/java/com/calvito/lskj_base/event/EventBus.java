/*
 * Process-wide Observable singleton; notifyChange calls setChanged first, because Observable skips
 * notifying unless the changed flag is set, then hands the object to every registered Observer.
 */
package com.calvito.lskj_base.event;

import java.util.Observable;

public class EventBus extends Observable {

  private static EventBus instance;

  public static synchronized EventBus getInstance() {
    if (instance == null) {
      instance = new EventBus();
    }
    return instance;
  }

  public void notifyChange(Object data) {
    setChanged();
    notifyObservers(data);
  }
}
