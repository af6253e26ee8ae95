/*
 * Holds one page of lock records: ListBean rows plus the same page number, size, count and total
 * fields as the other paged beans. Each row keeps integer recordType and success codes as given,
 * along with two timestamps, a user name and a keyboard password string. toString renders a whole
 * row on one line.
 */
package cn.calvito.ttlock.model;

import java.io.Serializable;
import java.util.List;

public class LogAllBean {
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
    private String keyboardPwd;
    /**
     * lockDate and serverDate are separate fields, so a row keeps both times side by side with no
     * conversion between them.
     */
    private long lockDate;
    private int lockId;
    /**
     * recordType and success are stored as plain ints, and no set of allowed values is checked
     * here.
     */
    private int recordType;
    private long serverDate;
    private int success;
    private String username;

    public String getKeyboardPwd() {
      return keyboardPwd;
    }

    public long getLockDate() {
      return lockDate;
    }

    public int getLockId() {
      return lockId;
    }

    public int getRecordType() {
      return recordType;
    }

    public long getServerDate() {
      return serverDate;
    }

    public int getSuccess() {
      return success;
    }

    public String getUsername() {
      return username;
    }

    public void setKeyboardPwd(String keyboardPwd) {
      this.keyboardPwd = keyboardPwd;
    }

    public void setLockDate(long lockDate) {
      this.lockDate = lockDate;
    }

    public void setLockId(int lockId) {
      this.lockId = lockId;
    }

    public void setRecordType(int recordType) {
      this.recordType = recordType;
    }

    public void setServerDate(long serverDate) {
      this.serverDate = serverDate;
    }

    public void setSuccess(int success) {
      this.success = success;
    }

    public void setUsername(String username) {
      this.username = username;
    }

    /**
     * Fields print in a different order from their declarations, and strings are wrapped in single
     * quotes. A null username prints as username='null' through string concatenation. The
     * keyboardPwd value appears in full.
     */
    @Override public String toString() {
      return "ListBean{" +
          "lockId=" + lockId +
          ", serverDate=" + serverDate +
          ", recordType=" + recordType +
          ", success=" + success +
          ", keyboardPwd='" + keyboardPwd + '\'' +
          ", lockDate=" + lockDate +
          ", username='" + username + '\'' +
          '}';
    }
  }
}
