/*
 * Lazily created, synchronized single shared Observable; notifyChange marks it changed first so
 * notifyObservers actually delivers obj to every registered observer.
 */
package app.event;

import java.util.Observable;

public class EventCenter extends Observable {
    private static EventCenter instance;

    public static synchronized EventCenter getInstance(){
        if(instance == null){
            instance = new EventCenter();
        }
        return instance;
    }

    public void notifyChange(Object obj){
        this.setChanged();
        this.notifyObservers(obj);
    }
}
