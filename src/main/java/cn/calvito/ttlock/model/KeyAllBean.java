/*
 * Holds one page of key records: a list of ListBean rows plus page number, page size, page count
 * and total count. Every member is a plain getter or setter with no checks, so nothing ties the
 * list size to pageSize or pages to total. Unlike the card and fingerprint rows, these rows do no
 * name lookup and no string cleanup.
 */
package cn.calvito.ttlock.model;

import java.io.Serializable;
import java.util.List;

public class KeyAllBean {
    /**
     * Stored by reference, and null until setList is called.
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

    /**
     * Unlike the page wrapper, these rows are Serializable. keyStatus is kept as the raw string
     * given, with no parsing.
     */
    public static class ListBean implements Serializable {
        /**
         * The three time fields are plain longs. Nothing here converts or compares them, so a
         * startDate later than endDate is accepted.
         */
        private long date;
        private long endDate;
        private int keyId;
        private String keyStatus;
        private int lockId;
        private int openid;
        private long startDate;
        private String username;

        public long getDate() {
            return date;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getKeyId() {
            return keyId;
        }

        public String getKeyStatus() {
            return keyStatus;
        }

        public int getLockId() {
            return lockId;
        }

        public int getOpenid() {
            return openid;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getUsername() {
            return username;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setKeyId(int keyId) {
            this.keyId = keyId;
        }

        public void setKeyStatus(String keyStatus) {
            this.keyStatus = keyStatus;
        }

        public void setLockId(int lockId) {
            this.lockId = lockId;
        }

        public void setOpenid(int openid) {
            this.openid = openid;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
