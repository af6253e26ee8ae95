/*
 * Runs one app-wide Bluetooth lock session on top of the TTLock SDK. Callers put an Operation and
 * a target MAC in the shared BleSession, and the SDK callback object reacts to scans, connections
 * and results. onFoundDevice decides whether to connect. onDeviceConnected sends the SDK command
 * for the current operation, using stored key credentials. Result handlers report through
 * OperationCallBack or AddAmindCallBack and often post data to the server through FingerPrintApi
 * on AsyncTasks. For admin keys, disconnect and result handlers chain more connections (operate
 * log, then feature search for battery, then IDLE), and init() must run first because it sets the
 * context, the SDK handle and the DAO.
 */
package cn.calvito.ttlock;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.callback.AddAmindCallBack;
import cn.calvito.ttlock.callback.OperationCallBack;
import cn.calvito.ttlock.db.KeyManager;
import cn.calvito.ttlock.enumtype.Operation;
import cn.calvito.ttlock.gen.DaoMaster;
import cn.calvito.ttlock.gen.DaoSession;
import cn.calvito.ttlock.gen.KeyDao;
import cn.calvito.ttlock.http.FingerPrintApi;
import cn.calvito.ttlock.model.BleSession;
import cn.calvito.ttlock.model.FingerPrintAllBean;
import cn.calvito.ttlock.model.IcCardAllBean;
import cn.calvito.ttlock.model.Key;
import cn.calvito.ttlock.prefs.UserPrefs;
import cn.calvito.ttlock.time.KeyStrings;

import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.DeviceInfo;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance(). Its public fields are read and written directly by
 * callers as well as by the callback below.
 */
public class TTLockSDKManger {
    /**
     * Key of the lock being managed. Admin-only commands, server uploads and most result handlers
     * take the lock id, MAC and credentials from it. Callers assign it, and deleteCurKey sets it
     * to null after a successful server delete.
     */
    public Key curKey;
    public Context mContext;
    public TTLockAPI mTTLockAPI;
    /**
     * Shared session state that the callbacks read and advance: the current Operation, the target
     * MAC, passwords, validity dates, nickname, fingerprint or card bean, and the id list used by
     * the clear operations. It starts as IDLE with a null MAC.
     */
    public BleSession bleSession = BleSession.getInstance(Operation.IDLE, null);
    /**
     * Created empty by init(); nothing in this class fills it.
     */
    public List<Key> keys;
    /**
     * Assigned by initGreenDao(), so it stays null until init() has run.
     */
    public KeyDao keyDao;
    private DaoSession daoSession;
    private OperationCallBack operationCallBack;
    private AddAmindCallBack addAmindCallBack;
    /**
     * Starts true, but init() turns it off through stopAutoUnLock(). After that only
     * startAutoUnLock() sets it again.
     */
    private boolean isAutoUnLock = true;
    /**
     * True from a successful fingerprint add that needs a period change until that change reports
     * back. While it is set, onDeviceDisconnected leaves the operation and the dialog alone, and
     * the period result is reported as ADD_FINGER_PRINT.
     */
    private boolean isAddFingerPaint;
    /**
     * Same role as isAddFingerPaint for IC cards, set in onAddICCard and cleared in
     * onModifyICCardPeriod.
     */
    private boolean isAddIcCard;
    /**
     * Set on every operate-log result, including failed ones, so an idle scan starts at most one
     * log fetch until a caller resets it with setHasGetLog(false).
     */
    private boolean isHasGetLog = false;
    /**
     * One-shot flag. An empty log result clears it and reports a "no log to sync" failure, so that
     * message appears once per request.
     */
    private boolean isShouldShowToast = false;
    /**
     * Set only by a successful device feature search. While false, the admin chain keeps routing
     * back to SEARCH_DEVICE_FEATURE.
     */
    private boolean isHasGetBattery = false;
    /**
     * sdk的回调
     */
    private TTLockCallback mTTLockCallback = new TTLockCallback() {
        @Override
        public void onFoundDevice(ExtendedBluetoothDevice device) {
            Logger2.logDebug("------------------onFoundDevice:" + bleSession.getOperation());
            // Every found device is broadcast with its Parcelable under "DEVICE", even when no
            // stored key matches it.
            broadcastUpdate("com.example.ttlock.ACTION_BLE_DEVICE", "DEVICE", device);
            String token = UserPrefs.getString(mContext, UserPrefs.tokenKey);
            try {
                // Looks up the stored key by the saved login token and the device MAC. A device
                // with no key for this user gets no connection. The catch below swallows any
                // exception from the lookup or from connect, so one bad scan result does not stop
                // later ones.
                Key key = KeyManager.findByTokenAndMac(token, device.getAddress());
                if (key != null) {
                    switch (bleSession.getOperation()) {
                        case IDLE:
                            // While idle, an admin's first sighting of a lock triggers one
                            // operate-log fetch, and after isHasGetLog is set nothing is started
                            // from an idle scan. The check uses curKey and starts only when the
                            // found device is curKey's lock, whose MAC becomes the session target.
                            if (!isHasGetLog) {
                                if (curKey != null && curKey.isAdmin() && device.getAddress().equals(curKey.getLockMac())) {//管理员去获取记录
                                    bleSession.setOperation(Operation.GET_OPERATE_LOG);
                                    mTTLockAPI.connect(device);
                                    bleSession.setLockmac(curKey.getLockMac());
                                }
                            }
                            break;
                        // UNLOCK connects to any device that has a stored key, without comparing
                        // it against the session MAC.
                        case UNLOCK:
                            mTTLockAPI.connect(device);
                            break;
                        // These operations connect only when the found MAC equals bleSession's
                        // lockmac. Operations not listed, such as the fingerprint, card and
                        // LOCKCAR cases, match no label and start nothing from a scan.
                        case ADD_ADMIN:
                        case SET_ADMIN_KEYBOARD_PASSWORD:
                        case SET_DELETE_PASSWORD:
                        case SET_LOCK_TIME:
                        case RESET_KEYBOARD_PASSWORD:
                        case RESET_EKEY:
                        case RESET_LOCK:
                        case GET_LOCK_TIME:
                        case MODIFY_FR_PERIOD:
                        case MODIFY_IC_PERIOD:
                        case SEARCH_DEVICE_FEATURE:
                        case GET_OPERATE_LOG:
                            if (device.getAddress().equals(bleSession.getLockmac())) {
                                mTTLockAPI.connect(device);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDeviceConnected(ExtendedBluetoothDevice device) {
            Logger2.logDebug("------------------bleSession.getOperation():" + bleSession.getOperation());
            // The key is looked up again for the connected MAC. Branches below that use key rather
            // than curKey depend on this lookup.
            Key key = KeyManager.findByTokenAndMac(UserPrefs.getString(mContext, UserPrefs.tokenKey), device.getAddress());
            // Integer.valueOf throws NumberFormatException when the stored user id is not a
            // decimal integer.
            int userId = Integer.valueOf(UserPrefs.getString(mContext, UserPrefs.userIdKey));
            // One SDK command per operation. Admin settings, resets, time and log reads take
            // credentials from curKey, while the other branches use the key found for this MAC.
            // Even the curKey branches take the timezone offset from key.
            switch (bleSession.getOperation()) {
                case ADD_ADMIN:
                    mTTLockAPI.lockInitialize(device);
                    break;
                // Both unlock operations pick the admin or user variant from key.isAdmin(). With
                // no stored key, nothing is sent.
                case UNLOCK:
                case CLICK_UNLOCK:
                    if (key != null) {
                        if (key.isAdmin()) {
                            // The admin unlock passes the current time as its timestamp. The user
                            // variant below instead passes the key's start and end dates.
                            mTTLockAPI.unlockByAdministrator(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(),
                                    key.getLockFlagPos(), System.currentTimeMillis(), key.getAesKeystr(), key.getTimezoneRawOffset());
                        } else {
                            mTTLockAPI.unlockByUser(device, userId, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getUnlockKey(),
                                    key.getLockFlagPos(), key.getAesKeystr(), key.getTimezoneRawOffset());
                        }
                    }
                    break;
                case SET_ADMIN_KEYBOARD_PASSWORD:
                    mTTLockAPI.setAdminKeyboardPassword(device, userId, curKey.getLockVersion(), curKey.getAdminPs(), curKey.getUnlockKey(),
                            curKey.getLockFlagPos(), curKey.getAesKeystr(), bleSession.getPassword());
                    break;
                case SET_DELETE_PASSWORD:
                    mTTLockAPI.setDeletePassword(device, userId, curKey.getLockVersion(), curKey.getAdminPs(), curKey.getUnlockKey(),
                            curKey.getLockFlagPos(), curKey.getAesKeystr(), bleSession.getPassword());
                    break;
                case SET_LOCK_TIME:
                    mTTLockAPI.setLockTime(device, userId, curKey.getLockVersion(), curKey.getUnlockKey(), System.currentTimeMillis(),
                            curKey.getLockFlagPos(), curKey.getAesKeystr(), key.getTimezoneRawOffset());
                    break;
                case RESET_KEYBOARD_PASSWORD:
                    mTTLockAPI.resetKeyboardPassword(device, userId, curKey.getLockVersion(), curKey.getAdminPs(), curKey.getUnlockKey(),
                            curKey.getLockFlagPos(), curKey.getAesKeystr());
                    break;
                case RESET_EKEY:
                    // RESET_EKEY and RESET_LOCK send the flag position plus one, so a stored
                    // lockFlagPos of 3 goes to the lock as 4.
                    mTTLockAPI.resetEKey(device, userId, curKey.getLockVersion(), curKey.getAdminPs(), curKey.getLockFlagPos() + 1,
                            curKey.getAesKeystr());
                    break;
                case RESET_LOCK:
                    mTTLockAPI.resetLock(device, userId, curKey.getLockVersion(), curKey.getAdminPs(), curKey.getUnlockKey(),
                            curKey.getLockFlagPos() + 1, curKey.getAesKeystr());
                    break;
                case GET_LOCK_TIME:
                    mTTLockAPI.getLockTime(device, curKey.getLockVersion(), curKey.getAesKeystr(), key.getTimezoneRawOffset());
                    break;
                case MODIFY_FR_PERIOD:
                    // The fingerprint number is kept as a string in the session bean and parsed
                    // with Long.valueOf. The validity window comes from bleSession's start and end
                    // dates.
                    mTTLockAPI.modifyFingerPrintPeriod(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            Long.valueOf(bleSession.getFingerPrintBean().getFingerprintNumber()), bleSession.getStartDate(), bleSession.getEndDate(),
                            key.getAesKeystr(), -1);
                    break;
                case MODIFY_IC_PERIOD:
                    mTTLockAPI.modifyICPeriod(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            Long.valueOf(bleSession.getIcCardBean().getCardNumber()), bleSession.getStartDate(), bleSession.getEndDate(),
                            key.getAesKeystr(), -1);
                    break;
                case SEARCH_DEVICE_FEATURE:
                    mTTLockAPI.searchDeviceFeature(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            key.getAesKeystr());
                    break;
                case GET_OPERATE_LOG:
                    mTTLockAPI.getOperateLog(device, curKey.getLockVersion(), curKey.getAesKeystr(), key.getTimezoneRawOffset());
                    break;
                // LOCKCAR_UP sends a lock command with 0 in the user id slot. LOCKCAR_DOWN below
                // reuses the unlock calls with the real user id.
                case LOCKCAR_UP:
                    if (key.isAdmin()) {
                        mTTLockAPI.lockByAdministrator(device, 0, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                                key.getAesKeystr());
                    } else {
                        mTTLockAPI.lockByUser(device, 0, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getUnlockKey(),
                                key.getLockFlagPos(), key.getAesKeystr(), key.getTimezoneRawOffset());
                    }
                    break;
                case LOCKCAR_DOWN:
                    if (key.isAdmin()) {
                        mTTLockAPI.unlockByAdministrator(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(),
                                key.getLockFlagPos(), System.currentTimeMillis(), key.getAesKeystr(), key.getTimezoneRawOffset());
                    } else {
                        mTTLockAPI.unlockByUser(device, userId, key.getLockVersion(), key.getStartDate(), key.getEndDate(), key.getUnlockKey(),
                                key.getLockFlagPos(), key.getAesKeystr(), key.getTimezoneRawOffset());
                    }
                    break;
                case ADD_FINGER_PRINT:
                    mTTLockAPI.addFingerPrint(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            key.getAesKeystr());
                    break;
                case ADD_IC_CARD:
                    mTTLockAPI.addICCard(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            key.getAesKeystr());
                    break;
                case DELETE_FINGER_PRINT:
                    mTTLockAPI.deleteFingerPrint(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            Long.valueOf(bleSession.getFingerPrintBean().getFingerprintNumber()), key.getAesKeystr());
                    break;
                case DELETE_ONE_KEYBOARDPASSWORD:
                    // Deletes the single keyboard password held in bleSession, with 0 as the fixed
                    // type argument.
                    mTTLockAPI.deleteOneKeyboardPassword(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            0, bleSession.getPassword(), key.getAesKeystr());
                    break;
                case DELETE_IC_CARD:
                    mTTLockAPI.deleteICCard(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            Long.valueOf(bleSession.getIcCardBean().getCardNumber()), key.getAesKeystr());
                    break;
                case CLEAR_FINGER_PRINT:
                    mTTLockAPI.clearFingerPrint(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            key.getAesKeystr());
                    break;
                case CLEAR_IC_CARD:
                    mTTLockAPI.clearICCard(device, userId, key.getLockVersion(), key.getAdminPs(), key.getUnlockKey(), key.getLockFlagPos(),
                            key.getAesKeystr());
                    break;
                // IDLE and any other operation connect without sending a command.
                default:
                    break;
            }
        }

        @Override
        public void onDeviceDisconnected(ExtendedBluetoothDevice device) {
            // In the middle of an add that still needs a period change, the disconnect after the
            // add step keeps the MODIFY_*_PERIOD operation and the open dialog, because the same
            // lock is reconnected right after.
            if (!isAddFingerPaint && !isAddIcCard) {
                // An admin's next operation is chosen here: battery unknown leads to
                // SEARCH_DEVICE_FEATURE, battery known but log not fetched leads to
                // GET_OPERATE_LOG, and both done leads to IDLE. This reads curKey, and without a
                // current key the session goes to IDLE.
                if (curKey != null && curKey.isAdmin()) {
                    bleSession.setOperation(isHasGetBattery ?
                            ((isHasGetLog ? Operation.IDLE : Operation.GET_OPERATE_LOG)) : Operation.SEARCH_DEVICE_FEATURE);
                } else {//普通用户 则直接等待锁自动分配，不用进行其他操作
                    bleSession.setOperation(Operation.IDLE);
                }
                // The dialog is dismissed only after the next operation is set, so the UI closes
                // with the session already moved on.
                if (operationCallBack != null) {
                    operationCallBack.cancelDialog();
                }
            }
            // Disconnects are broadcast in every case, including during the fingerprint or card
            // add flow.
            broadcastUpdate("com.example.ttlock.ACTION_BLE_DISCONNECTED", "DEVICE", device);
        }

        @Override
        public void onEnterDFUMode(ExtendedBluetoothDevice device, Error error) {

        }

        @Override
        public void onLockInitialize(final ExtendedBluetoothDevice device, final LockData lockData, final Error error) {
            // On success, the new lock data is serialized first, then the lock is unlocked with
            // the admin credentials it just returned, then the lock is registered on the server in
            // the background.
            if (error == Error.SUCCESS) {
                final String json = lockData.toJson();
                mTTLockAPI.unlockByAdministrator(null, 0, lockData.lockVersion, lockData.adminPwd, lockData.lockKey,
                        lockData.lockFlagPos, System.currentTimeMillis(), lockData.aesKeyStr, lockData.timezoneRawOffset);
                new AsyncTask<Void, String, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        boolean isSuccess = false;
                        String response = FingerPrintApi.addLock(json, lockData.getLockName());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any reply with an "errcode" field counts as failure. A reply that is
                            // not valid JSON also leaves isSuccess false through the catch.
                            if (jsonObject.has("errcode")) {
                                jsonObject.getString("description");
                            } else {
                                isSuccess = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return isSuccess;
                    }

                    @Override
                    protected void onPostExecute(Boolean isSuccess) {
                        // Runs on the main thread. On failure the listener gets a fixed "add
                        // failed, try again" string rather than the server's text.
                        if (isSuccess) {
                            if (addAmindCallBack != null) {
                                addAmindCallBack.addSuccess();
                            }
                        } else {
                            if (addAmindCallBack != null) {
                                addAmindCallBack.addFailed(mContext.getString(StringResources.add_fail_try_again));
                            }
                        }
                    }
                }.execute();
            } else {
                if (addAmindCallBack != null) {
                    // SDK-level failures pass the SDK's own message to the listener.
                    addAmindCallBack.addFailed(error.getErrorMsg());
                }
            }
        }

        @Override
        public void onResetKeyboardPassword(ExtendedBluetoothDevice device, final String pwdInfo, final long timestamp, final Error error) {
            if (error == Error.SUCCESS) {
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // The new password data and timestamp are saved on curKey and in the local
                        // database before the server upload, so the local copy changes even if the
                        // upload fails.
                        curKey.setPwdInfo(pwdInfo);
                        curKey.setTimestamp(timestamp);
                        KeyManager.update(curKey);
                        String msg = error.getErrorMsg();

                        if (error == Error.SUCCESS) {
                            String response = FingerPrintApi.resetKeyboardPassword(curKey);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The server's errmsg is appended after the SDK message. A reply
                                // without errmsg lands in the catch and leaves the SDK message
                                // alone.
                                msg += " : " + jsonObject.getString("errmsg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return msg;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Reports RESET_KEYBOARD_PASSWORD success once the background work ends,
                        // without reading the composed message.
                        success(Operation.RESET_KEYBOARD_PASSWORD);
                    }
                }.execute();
            } else {
                failed(Operation.RESET_KEYBOARD_PASSWORD, error.getErrorMsg());
            }
        }

        @Override
        public void onResetEKey(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onResetKeyboardPasswordProgress(ExtendedBluetoothDevice device, int progress, Error error) {
        }

        @Override
        public void onUnlock(ExtendedBluetoothDevice device, int battery, int lockedStatus, long masterMode, Error error) {
            boolean isSuccess = false;
            if (error == Error.SUCCESS) {
                isSuccess = true;
                // The result is reported first. The unlock log upload below depends on the battery
                // cached on curKey, not on the battery argument.
                success(Operation.UNLOCK);
            } else {
                failed(Operation.UNLOCK, error.getErrorMsg());
            }
            // A cached battery of 0 skips the unlock log upload entirely.
            if (curKey.getBattery() == 0) {
                return;
            }
            uploadUnlockLog(isSuccess, masterMode, curKey.getBattery());
        }

        @Override
        public void onSetLockName(ExtendedBluetoothDevice device, String lockName, Error error) {

        }

        @Override
        public void onLock(ExtendedBluetoothDevice device, int battery, int lockedStatus, int keyId, long lockTime, Error error) {
        }

        @Override
        public void onGetLockTime(ExtendedBluetoothDevice device, long lockTime, Error error) {

        }

        @Override
        public void onSetLockTime(ExtendedBluetoothDevice device, Error error) {

        }

        @Override
        public void onResetLock(ExtendedBluetoothDevice device, Error error) {
            // Only after the lock reports success is the key deleted on the server and, if that
            // succeeds, locally.
            if (error == Error.SUCCESS) {
                deleteCurKey();
            } else {
                failed(Operation.RESET_LOCK, error.getErrorMsg());
            }
        }

        @Override
        public void onGetOperateLog(ExtendedBluetoothDevice device, String log, Error error) {
            // Marked before checking the error, so a failed read also stops idle scans from
            // retrying.
            isHasGetLog = true;
            if (error == Error.SUCCESS) {
                // A log of two characters or fewer counts as nothing to sync. For example, "[]"
                // has length 2 and takes the else branch.
                if (log.length() > 2) {
                    // uploadOperateLog chains to SEARCH_DEVICE_FEATURE itself once the upload
                    // finishes.
                    uploadOperateLog(log);
                } else {
                    if (operationCallBack != null) {
                        if (isShouldShowToast) {
                            isShouldShowToast = false;
                            operationCallBack.onOperationFailed(Operation.GET_OPERATE_LOG, mContext.getString(StringResources.tt_no_log_to_sync));
                        }
                    }
                }
            } else {
                if (operationCallBack != null) {
                    operationCallBack.onOperationFailed(Operation.GET_OPERATE_LOG, error.getErrorMsg());
                }
            }
            // If the battery is still unknown, the session moves to a feature search and
            // reconnects to curKey's lock by MAC.
            if (!isHasGetBattery) {
                bleSession.setOperation(Operation.SEARCH_DEVICE_FEATURE);
                TTLockSDKManger.getInstance().mTTLockAPI.connect(curKey.getLockMac());
            }
        }

        @Override
        public void onSetAdminKeyboardPassword(ExtendedBluetoothDevice device, String password, Error error) {
            if (error == Error.SUCCESS) {
                // The password the lock accepted is saved on curKey and written to the local
                // database before success is reported.
                curKey.setAdminKeyboardPwd(password);
                KeyManager.update(curKey);
                success(Operation.SET_ADMIN_KEYBOARD_PASSWORD);
            } else {
                failed(Operation.SET_ADMIN_KEYBOARD_PASSWORD, error.getErrorMsg());
            }
        }

        @Override
        public void onSetDeletePassword(ExtendedBluetoothDevice device, String password, Error error) {
            if (error == Error.SUCCESS) {
                // Same pattern as the admin keyboard password: save on curKey, update the
                // database, then report.
                curKey.setDeletePwd(password);
                KeyManager.update(curKey);
                success(Operation.SET_DELETE_PASSWORD);
            } else {
                failed(Operation.SET_DELETE_PASSWORD, error.getErrorMsg());
            }
        }

        @Override
        public void onGetLockVersion(ExtendedBluetoothDevice device, int protocolType, int protocolVersion, int scene, int groupId, int orgId, Error error) {


        }

        @Override
        public void onGetElectricQuantity(ExtendedBluetoothDevice device, int battery, Error error) {
        }

        @Override
        public void onGetLockSwitchState(ExtendedBluetoothDevice device, int lockSwitchState, int battery, Error error) {
        }

        @Override
        public void onDeleteAllKeyboardPassword(ExtendedBluetoothDevice device, Error error) {
            if (error == Error.SUCCESS) {
            }
        }

        @Override
        public void onDeleteOneKeyboardPassword(ExtendedBluetoothDevice device, int battery, String password, Error error) {
            if (error == Error.SUCCESS) {
                success(Operation.DELETE_ONE_KEYBOARDPASSWORD);
            } else {
                failed(Operation.DELETE_ONE_KEYBOARDPASSWORD, error.getErrorMsg());
            }
        }

        @Override
        public void onGetAdminKeyboardPassword(ExtendedBluetoothDevice device, int battery, String password, Error error) {

        }

        @Override
        public void onModifyKeyboardPassword(ExtendedBluetoothDevice device, int battery, String oldPassword, String newPassword, Error error) {

        }

        @Override
        public void onAddKeyboardPassword(ExtendedBluetoothDevice device, int battery, String password, long validity, long id, Error error) {

        }

        @Override
        public void onSearchICCard(ExtendedBluetoothDevice device, int battery, String time, Error error) {

        }


        @Override
        public void onGetDoorSensorState(ExtendedBluetoothDevice device, int doorSensorStatus, int battery, Error error) {
        }

        @Override
        public void onOperateRemoteUnlockSwitch(ExtendedBluetoothDevice device, int battery, int operateType, int state, int isSettingSuccess, Error error) {
        }

        @Override
        public void onOperateDoorSensorLocking(ExtendedBluetoothDevice device, int battery, int operateType, int state, Error error) {
        }

        @Override
        public void onOperateAudioSwitch(ExtendedBluetoothDevice device, int battery, int operateType, int state, Error error) {
        }


        @Override
        public void onSearchDeviceFeature(ExtendedBluetoothDevice device, int battery, int deviceFeatureValue, Error error) {
            // This is the last link of the admin chain: on success it caches and uploads the
            // battery and marks it read. Either way it returns the session to IDLE.
            if (error == Error.SUCCESS) {
                curKey.setBattery(battery);
                uploadElectrivQuantity(battery);
                isHasGetBattery = true;
            }
            bleSession.setOperation(Operation.IDLE);
        }

        @Override
        public void onSearchPasscode(ExtendedBluetoothDevice device, String passCode, Error error) {

        }

        @Override
        public void onSearchAutoLockTime(ExtendedBluetoothDevice device, int battery, int seconds, int minSeconds, int maxSeconds, Error error) {

        }

        @Override
        public void onModifyAutoLockTime(ExtendedBluetoothDevice device, int battery, int seconds, Error error) {

        }

        @Override
        public void onSetMaxNumberOfKeyboardPassword(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onAddFingerPrint(ExtendedBluetoothDevice device, int battery, int status, long fingerPrintNumber, int totalCount, Error error) {

        }

        @Override
        public void onAddFingerPrint(ExtendedBluetoothDevice device, int battery, int currentCount, long deadline, Error error) {
            // The battery is cached and uploaded before the result is checked, even on error. A
            // deadline of 0 ends the handler with no report. In both branches the value arriving
            // as deadline is used as the fingerprint number.
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (deadline != 0) {
                if (error == Error.SUCCESS) {
                    // When both session dates are non-zero, the new fingerprint needs a validity
                    // change. The handler stores its number in a fresh bean for
                    // onDeviceConnected's MODIFY_FR_PERIOD branch, sets the add flag and
                    // reconnects. Otherwise it uploads right away.
                    if (bleSession.getStartDate() != 0 && bleSession.getEndDate() != 0) {
                        bleSession.setOperation(Operation.MODIFY_FR_PERIOD);
                        FingerPrintAllBean.ListBean listBean = new FingerPrintAllBean.ListBean();
                        listBean.setFingerprintNumber(deadline + "");
                        bleSession.setFingerPrintBean(listBean);
                        isAddFingerPaint = true;
                        mTTLockAPI.connect(curKey.getLockMac());
                    } else {
                        uploadFingerPaint(Operation.ADD_FINGER_PRINT, deadline);
                    }
                } else {
                    failed(Operation.ADD_FINGER_PRINT, error.getErrorMsg());
                }
            }
        }

        @Override
        public void onModifyFingerPrintPeriod(ExtendedBluetoothDevice device, int battery, long fingerprintNumber, long startDate, long endDate, Error error) {
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (error == Error.SUCCESS) {
                Operation operation;
                // The add flag is cleared on both success and failure, so a later standalone
                // period change is not reported as an add.
                if (isAddFingerPaint) {
                    isAddFingerPaint = false;
                    operation = Operation.ADD_FINGER_PRINT;
                } else {
                    operation = Operation.MODIFY_FR_PERIOD;
                }
                // The fingerprint is uploaded using the number the lock echoes back, together with
                // the session nickname and dates.
                uploadFingerPaint(operation, fingerprintNumber);
            } else {
                Operation operation;
                if (isAddFingerPaint) {
                    isAddFingerPaint = false;
                    operation = Operation.ADD_FINGER_PRINT;
                } else {
                    operation = Operation.MODIFY_FR_PERIOD;
                }
                failed(operation, error.getErrorMsg());
            }
        }

        @Override
        public void onSearchFingerPrint(ExtendedBluetoothDevice device, int battery, String fingerPrintStr, Error error) {

        }

        @Override
        public void onClearFingerPrint(ExtendedBluetoothDevice device, int battery, Error error) {
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (error == Error.SUCCESS) {
                // Each id in the operation list is deleted on the server. The result is reported
                // once all replies are in, and any failed reply reports failure.
                final int total = bleSession.getOperationList().size();
                // The counters sit in one-element arrays because the anonymous tasks can only
                // capture effectively final locals. onPostExecute runs on the main thread, so the
                // increments do not overlap. Example: three ids with replies ok, failed, ok take
                // done to 3 on the last reply, allOk is false, and one failure is reported.
                final int[] done = {0};
                final boolean[] allOk = {true};
                for (final Integer fingerprintId : bleSession.getOperationList()) {
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... voids) {
                            return FingerPrintApi.deleteFingerPrint(curKey.getLockId(), fingerprintId);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // A server delete counts as successful only when the reply contains
                            // the text "none error message".
                            if (!s.contains("none error message")) {
                                allOk[0] = false;
                            }
                            if (++done[0] == total) {
                                if (allOk[0]) {
                                    success(Operation.CLEAR_FINGER_PRINT);
                                } else {
                                    failed(Operation.CLEAR_FINGER_PRINT, mContext.getString(StringResources.delete_failed_try_again));
                                }
                            }
                        }
                    }.execute();
                }
                // With an empty id list no task runs, so success is reported here directly.
                if (total == 0) {
                    success(Operation.CLEAR_FINGER_PRINT);
                }
            } else {
                failed(Operation.CLEAR_FINGER_PRINT, error.getErrorMsg());
            }
        }

        @Override
        public void onDeleteFingerPrint(ExtendedBluetoothDevice device, int battery, long fingerPrintNumber, Error error) {
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (error == Error.SUCCESS) {
                // The server delete uses the fingerprintId from the session bean, not the
                // fingerprint number the lock reported.
                deleteFingerPrint(curKey.getLockId(), bleSession.getFingerPrintBean().getFingerprintId());
            } else {
                failed(Operation.DELETE_FINGER_PRINT, error.getErrorMsg());
            }
        }

        @Override
        public void onFingerPrintCollection(ExtendedBluetoothDevice device, int collectionNo, int validity, int deviceNumber, Error error) {

        }

        @Override
        public void onFingerPrintCollection(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onSearchPasscodeParam(ExtendedBluetoothDevice device, int battery, String passcode, long timestamp, Error error) {

        }

        @Override
        public void onClearICCard(ExtendedBluetoothDevice device, int battery, Error error) {
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (error == Error.SUCCESS) {
                // Same fan-out as the fingerprint clear: every card id is deleted on the server,
                // and one result is reported after the last reply.
                final int total = bleSession.getOperationList().size();
                final int[] done = {0};
                final boolean[] allOk = {true};
                for (final Integer cardId : bleSession.getOperationList()) {
                    new AsyncTask<Integer, Void, String>() {
                        @Override
                        protected String doInBackground(Integer... integers) {
                            return FingerPrintApi.deleteIcCard(curKey.getLockId(), cardId);
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            if (!s.contains("none error message")) {
                                allOk[0] = false;
                            }
                            if (++done[0] == total) {
                                if (allOk[0]) {
                                    success(Operation.CLEAR_IC_CARD);
                                } else {
                                    failed(Operation.CLEAR_IC_CARD, mContext.getString(StringResources.delete_failed_try_again));
                                }
                            }
                        }
                    }.execute();
                }
                if (total == 0) {
                    success(Operation.CLEAR_IC_CARD);
                }
            } else {
                failed(Operation.CLEAR_IC_CARD, error.getErrorMsg());
            }
        }

        @Override
        public void onDeleteICCard(ExtendedBluetoothDevice device, int battery, long cardNumber, Error error) {
            curKey.setBattery(battery);
            uploadElectrivQuantity(battery);
            if (error == Error.SUCCESS) {
                // The server delete uses the cardId from the session bean rather than the card
                // number from the lock.
                deleteIcCard(curKey.getLockId(), bleSession.getIcCardBean().getCardId());
            } else {
                failed(Operation.DELETE_IC_CARD, error.getErrorMsg());
            }
        }

        @Override
        public void onAddICCard(ExtendedBluetoothDevice device, int battery, int currentCount, long deadline, Error error) {
            // Unlike the fingerprint add, this handler does not touch the battery. On failure it
            // reports a fixed "add failed" string instead of the SDK message.
            if (deadline != 0) {
                if (error == Error.SUCCESS) {
                    // If both session dates are set, the card number goes into a new bean for the
                    // MODIFY_IC_PERIOD connection and the add flag is raised. Otherwise the card
                    // is uploaded right away.
                    if (bleSession.getStartDate() != 0 && bleSession.getEndDate() != 0) {
                        bleSession.setOperation(Operation.MODIFY_IC_PERIOD);
                        IcCardAllBean.ListBean listBean = new IcCardAllBean.ListBean();
                        listBean.setCardNumber(deadline + "");
                        bleSession.setIcCardBean(listBean);
                        isAddIcCard = true;
                        mTTLockAPI.connect(curKey.getLockMac());
                    } else {
                        uploadIcCard(Operation.ADD_IC_CARD, deadline);
                    }
                } else {
                    failed(Operation.ADD_IC_CARD, mContext.getString(StringResources.add_fail_try_again));
                }
            }

        }

        @Override
        public void onModifyICCardPeriod(ExtendedBluetoothDevice device, int battery, long cardNumber, long startDate, long endDate, Error error) {
            if (error == Error.SUCCESS) {
                Operation operation;
                // The card add flag is cleared on both outcomes, so the next plain period change
                // reports as MODIFY_IC_PERIOD.
                if (isAddIcCard) {
                    isAddIcCard = false;
                    operation = Operation.ADD_IC_CARD;
                } else {
                    operation = Operation.MODIFY_IC_PERIOD;
                }
                uploadIcCard(operation, cardNumber);
            } else {
                Operation operation;
                if (isAddIcCard) {
                    isAddIcCard = false;
                    operation = Operation.ADD_IC_CARD;
                } else {
                    operation = Operation.MODIFY_IC_PERIOD;
                }
                failed(operation, error.getErrorMsg());
            }
        }

        @Override
        public void onReadDeviceInfo(ExtendedBluetoothDevice device, DeviceInfo deviceInfo, Error error) {

        }

        @Override
        public void onOperateRemoteControl(ExtendedBluetoothDevice device, int battery, int operateType, int state, Error error) {

        }

        @Override
        public void onRecoveryData(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onSetNBServer(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onScreenPasscodeOperate(ExtendedBluetoothDevice device, int battery, int type, Error error) {

        }

        @Override
        public void onSetWristbandKeyToLock(ExtendedBluetoothDevice device, int battery, Error error) {

        }

        @Override
        public void onSetWristbandKeyToDev(Error error) {

        }

        @Override
        public void onSetWristbandKeyRssi(Error error) {

        }
    };

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private TTLockSDKManger() {

    }

    /**
     * The JVM initializes InstanceHolder once, on the first call here, which builds the instance
     * lazily without explicit locking.
     */
    public static final TTLockSDKManger getInstance() {
        return InstanceHolder.instance;
    }

    private void initTTLock() {
        // Needs mContext, so init() sets the context before calling this.
        mTTLockAPI = new TTLockAPI(mContext, mTTLockCallback);
    }

    private void initGreenDao() {
        // Opens "ttlock.db" through greenDAO's DevOpenHelper. getWritableDb() creates the file on
        // first use.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(SdkApplication.getInstance(), "ttlock.db", null);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        keyDao = daoSession.getKeyDao();
    }

    /**
     * A non-null key is cast to String, so any other key type throws ClassCastException. A null
     * key sends the intent with no extras.
     */
    private <K, V extends Parcelable> void broadcastUpdate(final String action, final K key, final V v) {
        final Intent intent = new Intent(action);
        if (key != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable((String) key, v);
            intent.putExtras(bundle);
        }
        mContext.sendBroadcast(intent);
    }


    /**
     * The key is removed locally and curKey cleared only after the server reply contains the
     * success text. On failure, both stay as they were.
     */
    public void deleteCurKey() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return FingerPrintApi.deleteKey(curKey.getKeyId());
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.contains("none error message")) {
                    KeyManager.delete(curKey);
                    curKey = null;
                    success(Operation.RESET_LOCK);
                } else {
                    failed(Operation.RESET_LOCK, mContext.getString(StringResources.delete_failed_try_again));
                }
            }
        }.execute();
    }

    /**
     * The server reply is ignored, so a failed unlock log upload is reported nowhere.
     */
    private void uploadUnlockLog(final boolean isSuccess, final long timestamp, final int battery) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return FingerPrintApi.addUnlockLog(curKey.getLockId(), isSuccess, timestamp, battery);
            }

            @Override
            protected void onPostExecute(String s) {

            }
        }.execute();
    }

    /**
     * After the upload finishes, whatever the server replied, it starts the feature search on
     * curKey's lock and reports GET_OPERATE_LOG success.
     */
    private void uploadOperateLog(final String log) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                Logger2.logDebug("---------上传:" + log);
                return FingerPrintApi.uploadOperateLog(curKey.getLockId(), log);
            }

            @Override
            protected void onPostExecute(String s) {
                bleSession.setOperation(Operation.SEARCH_DEVICE_FEATURE);
                TTLockSDKManger.getInstance().mTTLockAPI.connect(curKey.getLockMac());
                if (operationCallBack != null) {
                    operationCallBack.onOperationSuccess(Operation.GET_OPERATE_LOG);
                }
            }
        }.execute();
    }

    /**
     * Battery readings below 5 are not uploaded. For example, 4 returns here and 5 is sent. The
     * debug line at the end runs as soon as the task is queued, before the upload finishes.
     */
    private void uploadElectrivQuantity(final int battery) {
        if (battery < 5) {
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return FingerPrintApi.uploadElectricQuantity(curKey.getLockId(), battery);
            }

            @Override
            protected void onPostExecute(String s) {
                Logger2.logDebug("---------上传结果:" + s);
            }
        }.execute();
        Logger2.logDebug("上传电量：" + battery);
    }

    /**
     * The fingerprint number travels through execute() as longs[0] and is sent as a decimal
     * string. A reply containing "fingerprintId" counts as success, and the nickname is then
     * stored in prefs under a key built from the lock id and that id. A JSON parse error still
     * reports success.
     */
    private void uploadFingerPaint(final Operation operation, final long fingerNumber) {
        new AsyncTask<Long, Void, String>() {
            @Override
            protected String doInBackground(Long... longs) {
                return FingerPrintApi.addFingerPrint(curKey.getLockId(), longs[0] + "", bleSession.getNikename(), bleSession.getStartDate(),
                        bleSession.getEndDate());
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.contains("fingerprintId")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("fingerprintId")) {
                            PrefsHelper.getInstance()
                                    .put(KeyStrings.fingerKey(curKey.getLockId(), jsonObject.getInt("fingerprintId")), bleSession.getNikename());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    success(operation);
                } else {
                    failed(operation, mContext.getString(StringResources.add_fail_try_again));
                }

            }
        }.execute(fingerNumber);
    }

    /**
     * Public, so callers can also remove a fingerprint on the server directly. The outcome is
     * reported as DELETE_FINGER_PRINT using the same success text check.
     */
    public void deleteFingerPrint(final int lockId, final int fingerId) {
        new AsyncTask<Integer, Void, String>() {
            @Override
            protected String doInBackground(Integer... integers) {
                return FingerPrintApi.deleteFingerPrint(lockId, fingerId);
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.contains("none error message")) {
                    success(Operation.DELETE_FINGER_PRINT);
                } else {
                    failed(Operation.DELETE_FINGER_PRINT, mContext.getString(StringResources.delete_failed_try_again));
                }
            }
        }.execute();
    }

    /**
     * Card counterpart of deleteFingerPrint, reported as DELETE_IC_CARD.
     */
    public void deleteIcCard(final int lockId, final int cardId) {
        new AsyncTask<Integer, Void, String>() {
            @Override
            protected String doInBackground(Integer... integers) {
                return FingerPrintApi.deleteIcCard(lockId, cardId);
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.contains("none error message")) {
                    success(Operation.DELETE_IC_CARD);
                } else {
                    failed(Operation.DELETE_IC_CARD, mContext.getString(StringResources.delete_failed_try_again));
                }
            }
        }.execute();
    }

    /**
     * Mirrors uploadFingerPaint for cards, keyed on "cardId" and stored in prefs under
     * KeyStrings.icCardKey.
     */
    private void uploadIcCard(final Operation operation, final long cardNumber) {
        new AsyncTask<Long, Void, String>() {
            @Override
            protected String doInBackground(Long... longs) {
                return FingerPrintApi.addIcCard(curKey.getLockId(), longs[0] + "", bleSession.getNikename(), bleSession.getStartDate(),
                        bleSession.getEndDate());
            }

            @Override
            protected void onPostExecute(String s) {
                if (s.contains("cardId")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("cardId")) {
                            PrefsHelper.getInstance()
                                    .put(KeyStrings.icCardKey(curKey.getLockId(), jsonObject.getInt("cardId")), bleSession.getNikename());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    success(operation);
                } else {
                    failed(operation, mContext.getString(StringResources.add_fail_try_again));
                }

            }
        }.execute(cardNumber);
    }

    /**
     * Both reporting helpers do nothing when no listener is set, for instance after release().
     */
    private void failed(Operation operation, String errorStr) {
        if (operationCallBack != null) {
            operationCallBack.onOperationFailed(operation, errorStr);
        }
    }

    private void success(Operation operation) {
        if (operationCallBack != null) {
            operationCallBack.onOperationSuccess(operation);
        }
    }


    /**
     * The order matters: the context must exist before the SDK handle is built. keys is reset to
     * an empty list on every call, and auto-unlock ends up off.
     */
    public void init() {
        mContext = SdkApplication.getInstance().getApplicationContext();
        keys = new ArrayList<>();
        initTTLock();
        initGreenDao();
        stopAutoUnLock();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public OperationCallBack getOperationCallBack() {
        return operationCallBack;
    }

    public void setOperationCallBack(OperationCallBack operationCallBack) {
        this.operationCallBack = operationCallBack;
    }

    public void startAutoUnLock() {
        isAutoUnLock = true;
    }

    public void stopAutoUnLock() {
        isAutoUnLock = false;
    }

    public AddAmindCallBack getAddAmindCallBack() {
        return addAmindCallBack;
    }

    public void setAddAmindCallBack(AddAmindCallBack addAmindCallBack) {
        this.addAmindCallBack = addAmindCallBack;
    }

    /**
     * Resetting this to false lets the next idle scan of curKey's lock start a log fetch again.
     */
    public void setHasGetLog(boolean hasGetLog) {
        isHasGetLog = hasGetLog;
    }

    public boolean isShouldShowToast() {
        return isShouldShowToast;
    }

    public void setShouldShowToast(boolean shouldShowToast) {
        isShouldShowToast = shouldShowToast;
    }

    public boolean isHasGetLog() {
        return isHasGetLog;
    }

    public boolean isHasGetBattery() {
        return isHasGetBattery;
    }

    /**
     * Setting this to false sends the admin disconnect chain back to SEARCH_DEVICE_FEATURE.
     */
    public void setHasGetBattery(boolean hasGetBattery) {
        isHasGetBattery = hasGetBattery;
    }

    /**
     * Only the listeners are dropped. The SDK handle, the session and curKey stay, so callbacks
     * still run but report to no one.
     */
    public void release() {
        addAmindCallBack = null;
        operationCallBack = null;
    }

    /**
     * Holder class whose static field is initialized once, on the first getInstance() call.
     */
    private static class InstanceHolder {
        private static final TTLockSDKManger instance = new TTLockSDKManger();
    }
}
