/*
 * Holds one page of fingerprint records: the row list plus page number, page size, page count and
 * total count, each stored and returned unchanged. Rows are ListBean items. Their getNickName
 * prefers a name saved in PrefsHelper under a key built by KeyStrings over the nickName field, and
 * both getNickName and getUserId strip "leshi_" from the stored strings.
 */
package cn.calvito.ttlock.model;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.time.KeyStrings;

import java.io.Serializable;
import java.util.List;

public class FingerPrintAllBean {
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
     * Unlike the page wrapper, rows are Serializable, and a BleSession can hold one of them.
     */
    public static class ListBean implements Serializable {
        private long createDate;
        private long endDate;
        private int fingerprintId;
        private String fingerprintNumber;
        private int lockId;
        private String nickName;
        private long startDate;
        private String userId;

        public long getCreateDate() {
            return createDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getFingerprintId() {
            return fingerprintId;
        }

        public String getFingerprintNumber() {
            return fingerprintNumber;
        }

        public int getLockId() {
            return lockId;
        }

        public String getNickName() {
            // The lookup uses the numeric fingerprintId: lockId 12 and fingerprintId 3 give
            // "finger:12:3".
            String key = KeyStrings.fingerKey(lockId ,fingerprintId);
            // The key is written to the debug log before the preference check.
            Logger2.logDebug("Bean:" + key);
            // On a hit, the same name is also saved under the fingerprintNumber key, for example
            // "finger:12:A1" for number "A1", so later lookups by either key find it. This write
            // repeats on every call that hits.
            if(PrefsHelper.getInstance().contains(key)){
                String name=PrefsHelper.getInstance().getString(key);
                PrefsHelper.getInstance().put(KeyStrings.fingerKey(lockId ,fingerprintNumber),name);
                return name;
            }else{
                // When no name is saved, nickName must be non-null. replace drops every "leshi_",
                // not only a leading one, so "leshi_bob" becomes "bob".
                return nickName.replace("leshi_","");
            }

        }

        public long getStartDate() {
            return startDate;
        }

        public String getUserId() {
            // This follows the same rule as the nickName fallback: userId must be non-null, and
            // each "leshi_" is removed.
            return userId.replace("leshi_","");
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setFingerprintId(int fingerprintId) {
            this.fingerprintId = fingerprintId;
        }

        public void setFingerprintNumber(String fingerprintNumber) {
            this.fingerprintNumber = fingerprintNumber;
        }

        public void setLockId(int lockId) {
            this.lockId = lockId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
