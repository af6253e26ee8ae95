/*
 * Reports the outcome of an add: success, or failure with a reason.
 */
package cn.calvito.ttlock.callback;

public interface AddAmindCallBack {
    void addSuccess();

    void addFailed(String error);
}
