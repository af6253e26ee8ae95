/*
 * Callback contract with one confirm hook and one cancel hook.
 */
package com.lorreno.demo.m;

public interface DeviceAddCallback {
    void onConfirm();

    void cancel();
}
