package com.calvito.lskj_base.event;

/**
 * Event type with no fields; only its class tells it apart.
 */
public class EmptyEvent {
    public EmptyEvent() {
    }
}
