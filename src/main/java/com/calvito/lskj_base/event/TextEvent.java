/*
 * Event object carrying a single string text in a public field.
 */
package com.calvito.lskj_base.event;

public class TextEvent {
    public String text;

    public TextEvent() {
    }

    public TextEvent(String text, Object value) {
        this.text = text;
    }
}
