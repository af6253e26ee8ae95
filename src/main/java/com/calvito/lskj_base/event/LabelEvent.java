/*
 * Event object carrying a single string label in a public field.
 */
package com.calvito.lskj_base.event;

public class LabelEvent {
    public String label;

    public LabelEvent() {
    }

    public LabelEvent(String label, Object value) {
        this.label = label;
    }
}
