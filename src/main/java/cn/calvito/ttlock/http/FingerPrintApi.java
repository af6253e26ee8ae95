/*
 * Wraps each lock cloud endpoint in one static method that only names the path and its parameters.
 * All of them go through post, which adds the access token and the current time to every request,
 * joins the path under baseUrl plus "v3/", and returns whatever HttpUtil.postForm returns. Replies
 * are not parsed here; callers look at the raw string, for example for an "errcode" field, and
 * turn it into Gson beans.
 */
package cn.calvito.ttlock.http;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.ttlock.model.Key;
import cn.calvito.ttlock.prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the lock cloud. Every call is a blocking form POST through HttpUtil.postForm that returns
 * the raw reply ("" when the request failed), so callers run it off the main thread. A call is
 * signed with the access token the sign-in stored in UserPrefs.
 */
public final class FingerPrintApi {
    /** The lock cloud's address; a setting, so runs can point it at another host. */
    public static String baseUrl = System.getProperty("lock.cloud.url", "http://127.0.0.1:8091/");

    /**
     * pairs must alternate a String name and a value; an odd count throws
     * ArrayIndexOutOfBoundsException on pairs[i + 1], and a non-String name throws
     * ClassCastException.
     */
    private static String post(String path, Object... pairs) {
        Map<String, String> params = new HashMap<>();
        // The token is read from UserPrefs on every call, so a new sign-in takes effect on the
        // next request without any reset here.
        params.put("accessToken", UserPrefs.getString(SdkApplication.getInstance(), UserPrefs.tokenKey));
        // date is the current time in milliseconds since the epoch, taken when the request is
        // built.
        params.put("date", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < pairs.length; i += 2) {
            // Values are converted with String.valueOf, so 7 becomes "7", true becomes "true" and
            // a null becomes "null"; because the pairs are put after the defaults, a pair named
            // accessToken or date would replace them.
            params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        // baseUrl must end with "/", because the path is appended directly; deleteKey(7) posts to
        // baseUrl + "v3/key/delete" with accessToken, date and keyId=7.
        return HttpUtil.postForm(baseUrl + "v3/" + path, params);
    }

    /** Signs the app's user in to the lock cloud; the reply carries access_token, uid and the key list. */
    public static String syncKeys(String username) {
        return post("key/sync", "username", username);
    }

    public static String addLock(String lockDataJson, String lockAlias) {
        return post("lock/init", "lockData", lockDataJson, "lockAlias", lockAlias);
    }

    public static String renameLock(int lockId, String lockAlias) {
        return post("lock/rename", "lockId", lockId, "lockAlias", lockAlias);
    }

    public static String changeAdminKeyboardPwd(int lockId, String password) {
        return post("lock/changeAdminKeyboardPwd", "lockId", lockId, "password", password);
    }

    public static String uploadElectricQuantity(int lockId, int electricQuantity) {
        return post("lock/updateElectricQuantity", "lockId", lockId, "electricQuantity", electricQuantity);
    }

    public static String resetKeyboardPassword(Key key) {
        // pwdInfo and timestamp are read from the Key object, so the Key must already hold the
        // values to upload.
        return post("lock/resetKeyboardPwd", "lockId", key.getLockId(), "pwdInfo", key.getPwdInfo(), "timestamp", key.getTimestamp());
    }

    public static String addUnlockLog(int lockId, boolean success, long operateDate, int electricQuantity) {
        // success is sent as 1 or 0 instead of true or false.
        return post("lockRecord/upload", "lockId", lockId, "success", success ? 1 : 0, "operateDate", operateDate,
                "electricQuantity", electricQuantity);
    }

    public static String uploadOperateLog(int lockId, String records) {
        return post("lockRecord/uploadOperateLog", "lockId", lockId, "records", records);
    }

    public static String getLockRecords(int lockId, int pageNo, int pageSize) {
        return post("lockRecord/list", "lockId", lockId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String getKeyList(int lockId, int pageNo, int pageSize) {
        return post("lock/listKey", "lockId", lockId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String sendKey(int lockId, String receiverUsername, long startDate, long endDate) {
        return post("key/send", "lockId", lockId, "receiverUsername", receiverUsername, "startDate", startDate, "endDate", endDate);
    }

    public static String deleteKey(int keyId) {
        return post("key/delete", "keyId", keyId);
    }

    public static String freezeKey(int keyId) {
        return post("key/freeze", "keyId", keyId);
    }

    public static String unfreezeKey(int keyId) {
        return post("key/unfreeze", "keyId", keyId);
    }

    public static String changeKeyPeriod(int keyId, long startDate, long endDate) {
        return post("key/changePeriod", "keyId", keyId, "startDate", startDate, "endDate", endDate);
    }

    public static String deleteAllKeys(int lockId) {
        return post("lock/deleteAllKey", "lockId", lockId);
    }

    public static String resetKeys(int lockId, int lockFlagPos) {
        return post("lock/resetKey", "lockId", lockId, "lockFlagPos", lockFlagPos);
    }

    public static String getKeyboardPwd(int lockId, int keyboardPwdVersion, int keyboardPwdType, long startDate, long endDate) {
        // All five values go out as given; no check is made that startDate comes before endDate.
        return post("keyboardPwd/get", "lockId", lockId, "keyboardPwdVersion", keyboardPwdVersion, "keyboardPwdType", keyboardPwdType,
                "startDate", startDate, "endDate", endDate);
    }

    public static String getKeyboardPwdList(int lockId, int pageNo, int pageSize) {
        return post("lock/listKeyboardPwd", "lockId", lockId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String deleteKeyboardPwd(int lockId, int keyboardPwdId, int deleteType) {
        return post("keyboardPwd/delete", "lockId", lockId, "keyboardPwdId", keyboardPwdId, "deleteType", deleteType);
    }

    public static String addFingerPrint(int lockId, String fingerprintNumber, String name, long startDate, long endDate) {
        // The name parameter is sent under the field fingerprintName.
        return post("fingerprint/add", "lockId", lockId, "fingerprintNumber", fingerprintNumber, "fingerprintName", name,
                "startDate", startDate, "endDate", endDate);
    }

    public static String getFingerPrintList(int lockId, int pageNo, int pageSize) {
        return post("fingerprint/list", "lockId", lockId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String deleteFingerPrint(int lockId, int fingerprintId) {
        return post("fingerprint/delete", "lockId", lockId, "fingerprintId", fingerprintId);
    }

    public static String addIcCard(int lockId, String cardNumber, String name, long startDate, long endDate) {
        // Here the name travels as cardName, and the card number as cardNumber.
        return post("identityCard/add", "lockId", lockId, "cardNumber", cardNumber, "cardName", name, "startDate", startDate,
                "endDate", endDate);
    }

    public static String getIcCardList(int lockId, int pageNo, int pageSize) {
        return post("identityCard/list", "lockId", lockId, "pageNo", pageNo, "pageSize", pageSize);
    }

    public static String deleteIcCard(int lockId, int cardId) {
        // A card is deleted by the cardId from the list reply, together with its lockId.
        return post("identityCard/delete", "lockId", lockId, "cardId", cardId);
    }
}
