/*
 * Lets subclasses implement onEvent alone, dropping the subject argument.
 */
package cn.calvito.le_android_sdk.LAN.d;

public abstract class ObserverAdapter implements EventObserver {
    @Override
    public void update(EventSubject eventSubject, Object event, int command) {
        onEvent(event, command);
    }

    public abstract void onEvent(Object event, int command);
}
