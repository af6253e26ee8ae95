/*
 * Callback that receives the new on or off state when something is toggled.
 */
package cn.calvito.lskj.listener;

public interface ToggleListener {
    void onToggle(boolean enable);
}
