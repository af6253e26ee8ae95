/*
 * Receives the outcome of a lock operation, plus a request to close the dialog.
 */
package cn.calvito.ttlock.callback;

import cn.calvito.ttlock.enumtype.Operation;

public interface OperationCallBack {
    void onOperationSuccess(Operation operation);

    void onOperationFailed(Operation operation, String error);

    void cancelDialog();
}
