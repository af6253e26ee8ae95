/*
 * Holds an update check result: top-level status, success and t fields, plus a nested ResultBean
 * with file host, file path, upgrade type, version and description. Each field sits behind a
 * getter and setter that store and return the value unchanged, without checks.
 */
package com.calvito.lskj_base.base;

public class NewUpdateBean {
    private ResultBean result;
    private String status;
    /**
     * Unset primitives keep Java's defaults, so isSuccess returns false and getT returns 0 until
     * their setters are called.
     */
    private boolean success;
    private long t;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * Static nested, so it can be created without a NewUpdateBean instance. Its upgradeType reads
     * 0 until it is set.
     */
    public static class ResultBean {
        private String fileHost;
        private String filePath;
        private int upgradeType;
        private String version;
        private String desc;

        public String getFileHost() {
            return fileHost;
        }

        public void setFileHost(String fileHost) {
            this.fileHost = fileHost;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "fileHost='" + fileHost + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", upgradeType=" + upgradeType +
                    ", version='" + version + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
