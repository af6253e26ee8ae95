package com.iote.domain;

/**
 * Reply of the cloud gateway info: the time the gateway's data last changed.
 */
public class ResponseGatewayInfo extends ResponseBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private long updateTime;

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
