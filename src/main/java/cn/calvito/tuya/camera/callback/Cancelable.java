/*
 * Single-method interface for an operation that can be stopped through cancel().
 */
package cn.calvito.tuya.camera.callback;

public interface Cancelable {
    void cancel();
}
