/*
 * Completion handler for a device-user delete request. On error or a non-ok response it sends
 * message 6 to the adapter's handler; on success it removes the deleted entry and sends message 5.
 */
package cn.calvito.lskj.preshare;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.lskj.utils.ErrorCodes;

class DeletePreCallback extends StringCallback {
    final DeletePreClickListener listener;

    DeletePreCallback(DeletePreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(AppException e) {
        listener.adapter.handler.sendEmptyMessage(6);
    }

    @Override
    public void onSuccess(String response) {
        listener.adapter.deleting = false;
        if (ErrorCodes.parseError(response).isOk()) {
            // 成功，删除这个用户，刷新
            listener.preList.remove(listener.childPosition);
            listener.adapter.handler
                    .sendEmptyMessage(5);
        } else {
            // 删除不成功
            listener.adapter.handler
                    .sendEmptyMessage(6);
        }
    }
}
