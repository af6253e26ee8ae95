/*
 * Holds one key record as plain mutable state: each field has a getter and a setter that read or
 * write it directly, with no checks, conversion or defaults beyond Java's own. Whatever a caller
 * stores is exactly what the next caller reads back, and one setter never changes another field.
 */
package cn.calvito.ttlock.model;

/**
 * A lock key of the signed-in user, stored by greenDAO (KeyDao) in ttlock.db.
 */
public class Key {
    /**
     * Boxed, unlike every other numeric field here, so only id can be null; the primitive fields
     * start at 0, and admin at false, until their setters run.
     */
    private Long id;
    private String accessToken;
    private String lockMac;
    /**
     * Both ids are int, so a caller holding a wider value must narrow it before setting; nothing
     * here checks the range.
     */
    private int lockId;
    private int keyId;
    private String lockName;
    private String lockAlias;
    private String lockVersion;
    /**
     * No format or length is checked for these strings; null is stored and returned as given.
     */
    private String adminPs;
    private String unlockKey;
    private String aesKeystr;
    private int lockFlagPos;
    /**
     * The offset and both dates are stored as given; no rule such as startDate before endDate is
     * enforced here.
     */
    private long timezoneRawOffset;
    private long startDate;
    private long endDate;
    /**
     * No range is enforced, so any int, negative included, is returned unchanged.
     */
    private int battery;
    private String adminKeyboardPwd;
    private String deletePwd;
    private String pwdInfo;
    /**
     * Changes only through its own setter; setting any other field leaves it as it was.
     */
    private long timestamp;
    private boolean admin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public void setLockAlias(String lockAlias) {
        this.lockAlias = lockAlias;
    }

    public String getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(String lockVersion) {
        this.lockVersion = lockVersion;
    }

    public String getAdminPs() {
        return adminPs;
    }

    public void setAdminPs(String adminPs) {
        this.adminPs = adminPs;
    }

    public String getUnlockKey() {
        return unlockKey;
    }

    public void setUnlockKey(String unlockKey) {
        this.unlockKey = unlockKey;
    }

    public String getAesKeystr() {
        return aesKeystr;
    }

    public void setAesKeystr(String aesKeystr) {
        this.aesKeystr = aesKeystr;
    }

    public int getLockFlagPos() {
        return lockFlagPos;
    }

    public void setLockFlagPos(int lockFlagPos) {
        this.lockFlagPos = lockFlagPos;
    }

    public long getTimezoneRawOffset() {
        return timezoneRawOffset;
    }

    public void setTimezoneRawOffset(long timezoneRawOffset) {
        this.timezoneRawOffset = timezoneRawOffset;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getAdminKeyboardPwd() {
        return adminKeyboardPwd;
    }

    public void setAdminKeyboardPwd(String adminKeyboardPwd) {
        this.adminKeyboardPwd = adminKeyboardPwd;
    }

    public String getDeletePwd() {
        return deletePwd;
    }

    public void setDeletePwd(String deletePwd) {
        this.deletePwd = deletePwd;
    }

    public String getPwdInfo() {
        return pwdInfo;
    }

    public void setPwdInfo(String pwdInfo) {
        this.pwdInfo = pwdInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Uses the is-prefix that the JavaBeans convention expects for a primitive boolean getter,
     * rather than getAdmin.
     */
    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
