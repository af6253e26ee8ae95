package com.calvito.lskj_base.event;

public class ObjectEvent {

    public ObjectEvent(String keyStatusCcb, Object object) {

    }
}
