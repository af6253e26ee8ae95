/*
 * Keeps one simulated lock in a static field, so every TTLockAPI instance shares the same admin
 * data, passcodes, fingerprints, cards, clock and log. Each public command goes through command()
 * onto one shared scheduler thread and runs 50 ms later. There it fails with LOCK_NOT_CONNECTED
 * unless a connect has completed; otherwise it restarts the one-second idle timer and runs while
 * holding the lock object's monitor, then reports to the TTLockCallback. admin() checks setting
 * mode, the stored admin password and the key, while user() checks the key, the e-key flag
 * position and the validity window. Scans repeat every 500 ms while no link is held, and an idle
 * link drops after a second, firing onDeviceDisconnected.
 */
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ttlock.bl.sdk.callback.TTLockCallback;
import com.ttlock.bl.sdk.entity.Error;
import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the lock vendor's BLE SDK (old 2.x API). There is no radio: one simulated lock is in
// range; scans find it, connects link to it, and every command is checked against the lock's state
// (admin, e-key flag position, passcodes, fingerprints, cards, clock, log). Results arrive on the SDK
// thread, as the real SDK's do, a moment after the call.
public class TTLockAPI {
    /** The one lock in range. */
    public static final Lock lock = new Lock();
    private static final ScheduledExecutorService sdkThread = Executors.newSingleThreadScheduledExecutor();

    private final TTLockCallback callback;
    private ScheduledFuture<?> scan;
    private ScheduledFuture<?> idleDrop;
    private boolean connected;
    /** From a connect until the link drops; a linked lock stops advertising, so scans miss it. */
    private volatile boolean linked;

    /** The simulated lock. Public so a test can look at what the lock holds. */
    public static class Lock {
        public final String mac = "C0:5A:11:0C:10:C1";
        public final String name = "S202_0C10C1";
        public boolean settingMode = true;
        public String adminPwd;
        public String lockKey;
        public String aesKeyStr;
        public int lockFlagPos;
        public String adminKeyboardPwd;
        public String deletePwd;
        public final List<String> deletedPasscodes = new ArrayList<>();
        public final Map<Long, long[]> fingerprints = new LinkedHashMap<>();
        public final Map<Long, long[]> cards = new LinkedHashMap<>();
        public long clockOffset;
        /**
         * A fixed charge, reported unchanged in every result and log record, whereas the vendor's
         * SDK passes on the level the lock measures.
         */
        public int battery = 85;
        public final List<JSONObject> log = new ArrayList<>();
        public int logRead;
        private long nextNumber = 1001;

        synchronized void record(int type, int uid) {
            try {
                log.add(new JSONObject().put("recordType", type).put("uid", uid).put("operateDate", now())
                        .put("electricQuantity", battery));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        long now() {
            return System.currentTimeMillis() + clockOffset;
        }

        /** Back to factory state, as after a reset or a fresh test. */
        public synchronized void factoryReset() {
            settingMode = true;
            adminPwd = lockKey = aesKeyStr = adminKeyboardPwd = deletePwd = null;
            lockFlagPos = 0;
            deletedPasscodes.clear();
            fingerprints.clear();
            cards.clear();
            log.clear();
            logRead = 0;
            clockOffset = 0;
        }
    }

    public TTLockAPI(Context context, TTLockCallback callback) {
        this.callback = callback;
    }

    private ExtendedBluetoothDevice device() {
        return new ExtendedBluetoothDevice(lock.name, lock.mac, lock.settingMode);
    }

    private void later(final Runnable r) {
        sdkThread.schedule(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    Log.e("TTLock", "callback threw", e);
                }
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Always true without looking at any Bluetooth adapter, unlike the vendor's SDK, which reports
     * whether Bluetooth is switched on.
     */
    public boolean isBLEEnabled(Context context) {
        return true;
    }

    /**
     * Empty here, whereas the vendor's SDK asks the user to switch Bluetooth on from the given
     * activity.
     */
    public void requestBleEnable(Activity activity) {
    }

    public synchronized void startBTDeviceScan() {
        if (scan == null) {
            scan = sdkThread.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    try {
                        if (!linked) {
                            callback.onFoundDevice(device());
                        }
                    } catch (RuntimeException e) {
                        Log.e("TTLock", "callback threw", e);
                    }
                }
            }, 50, 500, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stopBTDeviceScan() {
        if (scan != null) {
            scan.cancel(false);
            scan = null;
        }
    }

    public void connect(ExtendedBluetoothDevice device) {
        connect(device == null ? lock.mac : device.getAddress());
    }

    public void connect(String mac) {
        if (!lock.mac.equals(mac)) {
            return;
        }
        linked = true;
        later(new Runnable() {
            public void run() {
                connected = linked = true;
                keepLink();
                callback.onDeviceConnected(device());
            }
        });
    }

    public boolean isConnected(String mac) {
        return connected && lock.mac.equals(mac);
    }

    public void disconnect() {
        later(new Runnable() {
            public void run() {
                drop();
            }
        });
    }

    /** The lock drops an idle link after a second. */
    private synchronized void keepLink() {
        if (idleDrop != null) {
            idleDrop.cancel(false);
        }
        idleDrop = sdkThread.schedule(new Runnable() {
            public void run() {
                try {
                    drop();
                } catch (RuntimeException e) {
                    Log.e("TTLock", "callback threw", e);
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    private void drop() {
        if (connected) {
            connected = false;
            linked = false;
            callback.onDeviceDisconnected(device());
        }
    }

    /** Runs a command on the linked lock; without a link the command fails. */
    private void command(final Command c) {
        later(new Runnable() {
            public void run() {
                if (!connected) {
                    c.run(Error.LOCK_NOT_CONNECTED);
                    return;
                }
                keepLink();
                synchronized (lock) {
                    c.run(null);
                }
            }
        });
    }

    private interface Command {
        /** notConnected is set when there is no link; otherwise the command checks and runs. */
        void run(Error notConnected);
    }

    private static Error admin(String adminPs, String unlockKey, int flagPos) {
        if (lock.settingMode || lock.adminPwd == null || !lock.adminPwd.equals(adminPs) || !lock.lockKey.equals(unlockKey)) {
            return Error.LOCK_ADMIN_CHECK_ERROR;
        }
        return Error.SUCCESS;
    }

    private static Error user(long start, long end, String unlockKey, int flagPos) {
        if (lock.lockKey == null || !lock.lockKey.equals(unlockKey) || flagPos != lock.lockFlagPos) {
            return Error.LOCK_NO_PERMISSION;
        }
        long now = lock.now();
        if ((start != 0 || end != 0) && (now < start || now > end)) {
            return Error.LOCK_USER_TIME_EXPIRED;
        }
        return Error.SUCCESS;
    }

    public void lockInitialize(ExtendedBluetoothDevice device) {
        command(new Command() {
            public void run(Error e) {
                if (e == null && !lock.settingMode) {
                    e = Error.LOCK_IS_IN_NO_SETTING_MODE;
                }
                LockData data = null;
                if (e == null) {
                    e = Error.SUCCESS;
                    lock.settingMode = false;
                    lock.adminPwd = String.valueOf(100000 + new Random().nextInt(900000));
                    lock.lockKey = UUID.randomUUID().toString().substring(0, 8);
                    lock.aesKeyStr = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    lock.lockFlagPos = 0;
                    data = new LockData();
                    data.lockName = lock.name;
                    data.lockMac = lock.mac;
                    data.lockVersion = "{\"protocolType\":5,\"protocolVersion\":3}";
                    data.adminPwd = lock.adminPwd;
                    data.lockKey = lock.lockKey;
                    data.aesKeyStr = lock.aesKeyStr;
                    data.lockFlagPos = lock.lockFlagPos;
                    data.timezoneRawOffset = java.util.TimeZone.getDefault().getRawOffset();
                }
                callback.onLockInitialize(device(), data, e);
            }
        });
    }

    /**
     * The lockVersion, date, aesKey and timezoneOffset arguments are ignored here, as are the same
     * arguments in the other commands; the vendor's SDK uses aesKey to encrypt what it sends to
     * the lock.
     */
    public void unlockByAdministrator(ExtendedBluetoothDevice device, final int uid, String lockVersion, final String adminPs,
                                      final String unlockKey, final int flagPos, long date, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.record(1, uid);
                }
                callback.onUnlock(device(), lock.battery, 0, lock.now(), e);
            }
        });
    }

    public void unlockByUser(ExtendedBluetoothDevice device, final int uid, String lockVersion, final long startDate, final long endDate,
                             final String unlockKey, final int flagPos, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = user(startDate, endDate, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.record(1, uid);
                }
                callback.onUnlock(device(), lock.battery, 0, lock.now(), e);
            }
        });
    }

    public void lockByAdministrator(ExtendedBluetoothDevice device, final int uid, String lockVersion, final String adminPs,
                                    final String unlockKey, final int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.record(2, uid);
                }
                callback.onLock(device(), lock.battery, 1, 0, lock.now(), e);
            }
        });
    }

    public void lockByUser(ExtendedBluetoothDevice device, final int uid, String lockVersion, final long startDate, final long endDate,
                           final String unlockKey, final int flagPos, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = user(startDate, endDate, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.record(2, uid);
                }
                callback.onLock(device(), lock.battery, 1, 0, lock.now(), e);
            }
        });
    }

    public void setAdminKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                         final String unlockKey, final int flagPos, String aesKey, final String password) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.adminKeyboardPwd = password;
                }
                callback.onSetAdminKeyboardPassword(device(), password, e);
            }
        });
    }

    public void setDeletePassword(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                  final String unlockKey, final int flagPos, String aesKey, final String password) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.deletePwd = password;
                }
                callback.onSetDeletePassword(device(), password, e);
            }
        });
    }

    public void setLockTime(ExtendedBluetoothDevice device, int uid, String lockVersion, String unlockKey, final long date, int flagPos,
                            String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = Error.SUCCESS;
                    lock.clockOffset = date - System.currentTimeMillis();
                }
                callback.onSetLockTime(device(), e);
            }
        });
    }

    public void getLockTime(ExtendedBluetoothDevice device, String lockVersion, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                callback.onGetLockTime(device(), lock.now(), e == null ? Error.SUCCESS : e);
            }
        });
    }

    public void resetKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                      final String unlockKey, final int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                String pwdInfo = null;
                long timestamp = lock.now();
                if (e == Error.SUCCESS) {
                    lock.deletedPasscodes.clear();
                    pwdInfo = UUID.randomUUID().toString().replace("-", "");
                }
                callback.onResetKeyboardPassword(device(), pwdInfo, timestamp, e);
            }
        });
    }

    public void resetEKey(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final int flagPos,
                          String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, lock.lockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.lockFlagPos = flagPos;
                }
                callback.onResetEKey(device(), lock.battery, e);
            }
        });
    }

    public void resetLock(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                          final int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.factoryReset();
                }
                callback.onResetLock(device(), e);
            }
        });
    }

    /** Hands over the records the lock has not reported yet, as a JSON array. */
    public void getOperateLog(ExtendedBluetoothDevice device, String lockVersion, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                JSONArray records = new JSONArray();
                if (e == null) {
                    e = Error.SUCCESS;
                    for (JSONObject record : lock.log.subList(lock.logRead, lock.log.size())) {
                        records.put(record);
                    }
                    lock.logRead = lock.log.size();
                }
                callback.onGetOperateLog(device(), records.toString(), e);
            }
        });
    }

    public void searchDeviceFeature(ExtendedBluetoothDevice device, int uid, String lockVersion, String adminPs, String unlockKey,
                                    int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                // The feature value is fixed here, whereas the vendor's SDK reads it from the
                // lock.
                callback.onSearchDeviceFeature(device(), lock.battery, 0x3ff, e == null ? Error.SUCCESS : e);
            }
        });
    }

    public void addFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                               final int flagPos, String aesKey) {
        add(lock.fingerprints, true, adminPs, unlockKey, flagPos);
    }

    public void addICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                          final int flagPos, String aesKey) {
        add(lock.cards, false, adminPs, unlockKey, flagPos);
    }

    /** A finger is pressed (or a card held) at once; the new number comes back in the deadline slot. */
    private void add(final Map<Long, long[]> store, final boolean finger, final String adminPs, final String unlockKey, final int flagPos) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                long number = 0;
                if (e == Error.SUCCESS) {
                    number = lock.nextNumber++;
                    store.put(number, new long[]{0, 0});
                } else {
                    number = -1;
                }
                if (finger) {
                    callback.onFingerPrintCollection(device(), lock.battery, e);
                    callback.onAddFingerPrint(device(), lock.battery, store.size(), number, e);
                } else {
                    callback.onAddICCard(device(), lock.battery, store.size(), number, e);
                }
            }
        });
    }

    public void modifyFingerPrintPeriod(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                        final String unlockKey, final int flagPos, final long number, final long startDate,
                                        final long endDate, String aesKey, long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                e = period(e, lock.fingerprints, Error.LOCK_FINGERPRINT_NOT_EXIST, adminPs, unlockKey, flagPos, number, startDate, endDate);
                callback.onModifyFingerPrintPeriod(device(), lock.battery, number, startDate, endDate, e);
            }
        });
    }

    public void modifyICPeriod(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                               final int flagPos, final long number, final long startDate, final long endDate, String aesKey,
                               long timezoneOffset) {
        command(new Command() {
            public void run(Error e) {
                e = period(e, lock.cards, Error.LOCK_IC_CARD_NOT_EXIST, adminPs, unlockKey, flagPos, number, startDate, endDate);
                callback.onModifyICCardPeriod(device(), lock.battery, number, startDate, endDate, e);
            }
        });
    }

    private static Error period(Error e, Map<Long, long[]> store, Error missing, String adminPs, String unlockKey, int flagPos,
                                long number, long startDate, long endDate) {
        if (e == null) {
            e = admin(adminPs, unlockKey, flagPos);
        }
        if (e == Error.SUCCESS && !store.containsKey(number)) {
            e = missing;
        }
        if (e == Error.SUCCESS) {
            store.put(number, new long[]{startDate, endDate});
        }
        return e;
    }

    public void deleteFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                  final String unlockKey, final int flagPos, final long number, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                e = remove(e, lock.fingerprints, Error.LOCK_FINGERPRINT_NOT_EXIST, adminPs, unlockKey, flagPos, number);
                callback.onDeleteFingerPrint(device(), lock.battery, number, e);
            }
        });
    }

    public void deleteICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                             final int flagPos, final long number, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                e = remove(e, lock.cards, Error.LOCK_IC_CARD_NOT_EXIST, adminPs, unlockKey, flagPos, number);
                callback.onDeleteICCard(device(), lock.battery, number, e);
            }
        });
    }

    private static Error remove(Error e, Map<Long, long[]> store, Error missing, String adminPs, String unlockKey, int flagPos, long number) {
        if (e == null) {
            e = admin(adminPs, unlockKey, flagPos);
        }
        if (e == Error.SUCCESS && store.remove(number) == null) {
            e = missing;
        }
        return e;
    }

    public void clearFingerPrint(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                                 final int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.fingerprints.clear();
                }
                callback.onClearFingerPrint(device(), lock.battery, e);
            }
        });
    }

    public void clearICCard(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs, final String unlockKey,
                            final int flagPos, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.cards.clear();
                }
                callback.onClearICCard(device(), lock.battery, e);
            }
        });
    }

    public void deleteOneKeyboardPassword(ExtendedBluetoothDevice device, int uid, String lockVersion, final String adminPs,
                                          final String unlockKey, final int flagPos, int type, final String password, String aesKey) {
        command(new Command() {
            public void run(Error e) {
                if (e == null) {
                    e = admin(adminPs, unlockKey, flagPos);
                }
                if (e == Error.SUCCESS) {
                    lock.deletedPasscodes.add(password);
                }
                callback.onDeleteOneKeyboardPassword(device(), lock.battery, password, e);
            }
        });
    }
}
