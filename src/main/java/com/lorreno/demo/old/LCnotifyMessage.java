package com.lorreno.demo.old;

/**
 * Message posted through LCobservable to its observers.
 */
public class LCnotifyMessage {
    /**
     * Kind of change; the device screen posts "updete".
     */
    public String type;
    public Object object;

    public LCnotifyMessage() {

    }

    /**
     * The payload is a channel or an empty string, depending on the sender.
     */
    public LCnotifyMessage(String type, Object object) {
        this.type = type;
        this.object = object;
    }
}
