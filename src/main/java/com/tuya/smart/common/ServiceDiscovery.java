package com.tuya.smart.common;

/**
 * Result of a service discovery on a connected mesh device.
 */
public class ServiceDiscovery {
    public interface DiscoveryCallback {
        void onSuccess();

        void onFailure(String code, String msg);
    }
}
