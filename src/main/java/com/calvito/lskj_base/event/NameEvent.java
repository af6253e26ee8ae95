/*
 * Event object carrying a single string name in a public field.
 */
package com.calvito.lskj_base.event;

public class NameEvent {
    public String name;

    public NameEvent() {
    }

    public NameEvent(String name, Object value) {
        this.name = name;
    }
}
