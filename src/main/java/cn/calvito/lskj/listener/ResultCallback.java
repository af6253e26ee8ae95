/*
 * Receives a dialog's result: either the entered text or a cancellation.
 */
package cn.calvito.lskj.listener;

public interface ResultCallback {
    void onInput(String content);

    void cancel();
}
