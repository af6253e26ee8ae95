package com.iote.domain;

/**
 * Reply of a cloud key-value query: the key (null when nothing is stored) and its value.
 */
public class ResponseLCSumMessage extends ResponseBase {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "{key=" + key + ", value=" + value + "}";
        }
    }
}
