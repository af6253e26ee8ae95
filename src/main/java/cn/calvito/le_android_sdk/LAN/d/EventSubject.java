/*
 * Keeps an observer list and a changed flag, modelled on java.util.Observable. notifyObservers
 * runs only after setChanged, clears the flag, copies the list under the lock, and then calls the
 * observers outside the lock. Because of this, an observer may add or remove observers while being
 * notified without affecting the current round.
 */
package cn.calvito.le_android_sdk.LAN.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Main Subject
 */
public class EventSubject {

    List<EventObserver> observers = new ArrayList<>();


    /**
     * to control public status of the Subject
     */
    boolean changed = false;

    protected void clearChanged() {
        changed = false;
    }


    public void addObserver(EventObserver observer) {
        if (observer == null) {
            // Null observers are rejected, and an observer already in the list is not added a
            // second time.
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifyObservers(Object event, int command) {

        EventObserver[] arrLocal;

        synchronized (this) {
            // Without a preceding setChanged, nothing is delivered, so a second notify with no new
            // setChanged is a no-op.
            if (!hasChanged())
                return;

            clearChanged();
            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);

        }


        // Iterates over the snapshot, so removals made during delivery take effect from the next
        // notification.
        for (EventObserver observer : arrLocal) {
            observer.update(this, event, command);
        }
    }

    public synchronized void removeObserver(EventObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    public boolean hasChanged() {

        return changed;
    }

    protected void setChanged() {

        changed = true;
    }
}
