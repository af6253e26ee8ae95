/*
 * Contract for objects that an EventSubject notifies with an event and a command code.
 */
package cn.calvito.le_android_sdk.LAN.d;

public interface EventObserver {

    void update(EventSubject eventSubject, Object event, int command);
}
