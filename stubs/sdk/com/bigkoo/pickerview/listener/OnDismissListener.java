package com.bigkoo.pickerview.listener;

// Stand-in for PickerView 3.x's dismiss listener.
public interface OnDismissListener {
    void onDismiss(Object o);
}
