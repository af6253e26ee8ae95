/*
 * Event object carrying a single string title in a public field.
 */
package com.calvito.lskj_base.event;

public class TitleEvent {
    public String title;

    public TitleEvent() {
    }

    public TitleEvent(String title, Object value) {
        this.title = title;
    }
}
