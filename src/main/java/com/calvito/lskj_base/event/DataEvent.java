/*
 * Plain event object carrying a single untyped payload in a public field.
 */
package com.calvito.lskj_base.event;

public class DataEvent {
    public Object data;

    public DataEvent() {
    }

    public DataEvent(String data, Object value) {
        this.data = value;
    }
}
