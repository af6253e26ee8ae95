/*
 * Event type with no fields; only its class tells it apart.
 */
package com.calvito.lskj_base.event;

public class ObjectEvent {

    public ObjectEvent(String key, Object object) {

    }
}
