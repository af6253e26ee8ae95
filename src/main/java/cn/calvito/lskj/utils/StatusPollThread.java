/*
 * Polls the cloud for a gateway's status after a release request, sending one query every 2 s for
 * up to 8 rounds (about 16 s). Replies arrive asynchronously in StatusCallback, which may set
 * pollCount to -99. If the loop ends without that, the unbind fails with GATEWAY_OFFLINE.
 */
package cn.calvito.lskj.utils;

import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;

import cloud.sdk.core.client.CloudClient;

 class StatusPollThread extends Thread {
     final UnbindCallback unbindCallback;

    StatusPollThread(UnbindCallback unbindCallback) {
        this.unbindCallback = unbindCallback;
    }

    @Override
    public void run() {
        try {
            GatewayBindUtils.pollCount= 8;
            while (GatewayBindUtils.pollCount > 0) {
                Thread.sleep(2000);

                CloudClient.queryGatewayStatus(SdkApplication.getInstance().getCurrentKey(), unbindCallback.info.getId(),
                        new StatusCallback(this));
                GatewayBindUtils.pollCount--;
            }
            // On timeout the loop ends at 0, which passes this test. After a -99 stop the count is
            // -99 or -100, depending on whether the decrement ran after the reply, and both fail
            // the > -99 test.
            if (GatewayBindUtils.pollCount <= 0 && GatewayBindUtils.pollCount > -99) {
                GatewayBindUtils.handleUnbindError(new AppException(1,"GATEWAY_OFFLINE"), unbindCallback.handler);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
