/*
 * Event type with no fields; only its class tells it apart.
 */
package com.calvito.lskj_base.event;

public class ParamEvent {
    public ParamEvent(String key, Object value) {
    }
}
