/*
 * Holds a response made of a success flag, an error message and a list of ResultBean entries.
 * Every field is set and read through plain accessors, with no validation or conversion.
 */
package cn.calvito.le_android_sdk.update.bean;

import java.util.List;

public class GwUpdateBean {

    private String errorMsg;
    private boolean success;
    /**
     * Null until setResult is called, and getResult returns the list that was stored.
     */
    private List<ResultBean> result;

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One entry of the result list, holding string fields for type, version, target, info, update
     * date and two paths. Each value is stored exactly as given, and the update date is kept as a
     * String rather than parsed.
     */
    public static class ResultBean {

        private String type;
        private String version;
        private String target;
        private String info;
        private String update_date;
        private String a_path;
        private String b_path;

        public String getA_path() {
            return a_path;
        }

        public String getB_path() {
            return b_path;
        }

        public String getInfo() {
            return info;
        }

        public String getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getVersion() {
            return version;
        }

        public void setA_path(String a_path) {
            this.a_path = a_path;
        }

        public void setB_path(String b_path) {
            this.b_path = b_path;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
