/*
 * Holds the parsed result of a software update query: a success flag, an error message, and a
 * nested record describing the available release. It has only plain getters and setters with no
 * validation, so any field stays null when the source omits it.
 */
package cn.calvito.lskj.base;

public class SoftwareInfoBean {

    private String errorMsg;
    private ResultBean result;
    /**
     * Defaults to false until set, so a bean that was never populated reads as a failed query.
     */
    private boolean success;

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Release details; every field, including forceUpdate and uploadDate, is kept as a raw string,
     * so callers must compare or parse the values themselves.
     */
    public static class ResultBean {

        private String forceUpdate;
        private String host;
        private String updateDesc;
        private String uploadDate;
        private String url;
        private String version;

        public String getForceUpdate() {
            return forceUpdate;
        }

        public String getHost() {
            return host;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
