/*
 * Event object pairing a public string key with an untyped public value.
 */
package com.calvito.lskj_base.event;

public class TaggedEvent {
    public String key;
    public Object value;

    public TaggedEvent() {
    }

    public TaggedEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
