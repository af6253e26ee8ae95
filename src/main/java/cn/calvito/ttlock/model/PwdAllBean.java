/*
 * Holds one page of keyboard password records: ListBean rows plus page number, size, count and
 * total. PwdShareText.buildShareText reads keyboardPwdType, keyboardPwd, startDate and endDate
 * from these rows. There the type picks the kind label, decides whether an end time is shown and
 * decides whether times print as whole hours only.
 */
package cn.calvito.ttlock.model;

import java.io.Serializable;
import java.util.List;

public class PwdAllBean {
    /**
     * Stored as given, and null until setList runs.
     */
    private List<ListBean> list;
    private int pageNo;
    private int pageSize;
    private int pages;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean implements Serializable {
        private long endDate;
        private String keyboardPwd;
        private int keyboardPwdId;
        /**
         * PwdShareText uses this as a 1-based index into the tt_pwd_kind string array. There, type
         * 3 or any value of 5 and up also gets an end time, and types of 5 and up show start and
         * end as whole hours such as "9:00".
         */
        private int keyboardPwdType;
        private int keyboardPwdVersion;
        private int lockId;
        /**
         * PwdShareText hands startDate and endDate straight to java.util.Date, so they are read
         * there as milliseconds since the epoch. That builder does not read sendDate.
         */
        private long sendDate;
        private long startDate;

        public long getEndDate() {
            return endDate;
        }

        public String getKeyboardPwd() {
            return keyboardPwd;
        }

        public int getKeyboardPwdId() {
            return keyboardPwdId;
        }

        public int getKeyboardPwdType() {
            return keyboardPwdType;
        }

        public int getKeyboardPwdVersion() {
            return keyboardPwdVersion;
        }

        public int getLockId() {
            return lockId;
        }

        public long getSendDate() {
            return sendDate;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setKeyboardPwd(String keyboardPwd) {
            this.keyboardPwd = keyboardPwd;
        }

        public void setKeyboardPwdId(int keyboardPwdId) {
            this.keyboardPwdId = keyboardPwdId;
        }

        public void setKeyboardPwdType(int keyboardPwdType) {
            this.keyboardPwdType = keyboardPwdType;
        }

        public void setKeyboardPwdVersion(int keyboardPwdVersion) {
            this.keyboardPwdVersion = keyboardPwdVersion;
        }

        public void setLockId(int lockId) {
            this.lockId = lockId;
        }

        public void setSendDate(long sendDate) {
            this.sendDate = sendDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        /**
         * Prints every field, with keyboardPwd in single quotes and in full. A null password
         * prints as 'null'.
         */
        @Override public String toString() {
            return "ListBean{" +
                    "lockId=" + lockId +
                    ", keyboardPwdVersion=" + keyboardPwdVersion +
                    ", endDate=" + endDate +
                    ", sendDate=" + sendDate +
                    ", keyboardPwdId=" + keyboardPwdId +
                    ", keyboardPwd='" + keyboardPwd + '\'' +
                    ", keyboardPwdType=" + keyboardPwdType +
                    ", startDate=" + startDate +
                    '}';
        }
    }
}
