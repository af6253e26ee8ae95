/*
 * Holds one page of IC card records with the same paging fields as the other list beans, each
 * stored and returned unchanged. Its ListBean rows resolve a display name through PrefsHelper
 * first and fall back to the nickName field. They return userId with "leshi_" removed.
 */
package cn.calvito.ttlock.model;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.time.KeyStrings;

import java.io.Serializable;
import java.util.List;

public class IcCardAllBean {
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
     * Unlike the outer page class, these rows are Serializable.
     */
    public static class ListBean implements Serializable {
        private int cardId;
        private String cardNumber;
        private long createDate;
        private long endDate;
        private int lockId;
        private String nickName;
        private long startDate;
        private String userId;

        public int getCardId() {
            return cardId;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getLockId() {
            return lockId;
        }

        public String getNickName() {
            // The primary lookup uses the numeric cardId: lockId 7 with cardId 15 gives
            // "iccard:7:15".
            String key = KeyStrings.icCardKey(lockId ,cardId);
            // A saved name wins and is copied under the cardNumber key too ("iccard:7:" followed
            // by the card number), so later lookups by number find it. The copy is rewritten on
            // each matching call.
            if(PrefsHelper.getInstance().contains(key)){
                String name=PrefsHelper.getInstance().getString(key);
                PrefsHelper.getInstance().put(KeyStrings.icCardKey(lockId ,cardNumber),name);
                return name;
            }else{
                // The fallback needs a non-null nickName. Every "leshi_" occurrence is removed, so
                // "leshi_front" reads "front".
                return nickName.replace("leshi_","");
            }
        }

        public long getStartDate() {
            return startDate;
        }

        public String getUserId() {
            // Throws a NullPointerException if userId was never set, since replace runs on the
            // field directly.
            return userId.replace("leshi_","");
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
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
