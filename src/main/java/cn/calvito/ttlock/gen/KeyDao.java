/*
 * Maps Key objects to rows of the SQLite table "KEY" and back for greenDAO's AbstractDao. Each of
 * the 21 Properties has an ordinal that fixes its place in three spots: the column order in
 * createTable, the bind index (ordinal + 1) in both bindValues overloads, and the cursor column
 * (offset + ordinal) in readEntity. Those three must move together; adding or reordering a column
 * means updating all of them, or values land in the wrong fields. The primary key is the nullable
 * Long _id, which SQLite fills on insert and updateKeyAfterInsert copies back into the entity.
 */
package cn.calvito.ttlock.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calvito.ttlock.model.Key;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "KEY", in the form greenDAO's generator writes.
 */
public class KeyDao extends AbstractDao<Key, Long> {

    public static final String TABLENAME = "KEY";

    /**
     * Each Property holds the ordinal, the Java type, the field name, whether it is the primary
     * key, and the column name, for use in greenDAO queries.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key; its column is _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property LockMac = new Property(2, String.class, "lockMac", false, "LOCK_MAC");
        /**
         * Primitive int, long and boolean properties map to NOT NULL columns, while String and
         * Long properties may be NULL.
         */
        public final static Property LockId = new Property(3, int.class, "lockId", false, "LOCK_ID");
        public final static Property KeyId = new Property(4, int.class, "keyId", false, "KEY_ID");
        public final static Property LockName = new Property(5, String.class, "lockName", false, "LOCK_NAME");
        public final static Property LockAlias = new Property(6, String.class, "lockAlias", false, "LOCK_ALIAS");
        public final static Property LockVersion = new Property(7, String.class, "lockVersion", false, "LOCK_VERSION");
        public final static Property AdminPs = new Property(8, String.class, "adminPs", false, "ADMIN_PS");
        public final static Property UnlockKey = new Property(9, String.class, "unlockKey", false, "UNLOCK_KEY");
        public final static Property AesKeystr = new Property(10, String.class, "aesKeystr", false, "AES_KEYSTR");
        public final static Property LockFlagPos = new Property(11, int.class, "lockFlagPos", false, "LOCK_FLAG_POS");
        public final static Property TimezoneRawOffset = new Property(12, long.class, "timezoneRawOffset", false, "TIMEZONE_RAW_OFFSET");
        public final static Property StartDate = new Property(13, long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(14, long.class, "endDate", false, "END_DATE");
        public final static Property Battery = new Property(15, int.class, "battery", false, "BATTERY");
        public final static Property AdminKeyboardPwd = new Property(16, String.class, "adminKeyboardPwd", false, "ADMIN_KEYBOARD_PWD");
        public final static Property DeletePwd = new Property(17, String.class, "deletePwd", false, "DELETE_PWD");
        public final static Property PwdInfo = new Property(18, String.class, "pwdInfo", false, "PWD_INFO");
        public final static Property Timestamp = new Property(19, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Admin = new Property(20, boolean.class, "admin", false, "ADMIN");
    }

    public KeyDao(DaoConfig config) {
        super(config);
    }

    public KeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a table that
     * already exists is kept instead of raising an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here matches the ordinals: _id is column 0 and ADMIN is column 20.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"ACCESS_TOKEN\" TEXT," +
                "\"LOCK_MAC\" TEXT," +
                "\"LOCK_ID\" INTEGER NOT NULL," +
                "\"KEY_ID\" INTEGER NOT NULL," +
                "\"LOCK_NAME\" TEXT," +
                "\"LOCK_ALIAS\" TEXT," +
                "\"LOCK_VERSION\" TEXT," +
                "\"ADMIN_PS\" TEXT," +
                "\"UNLOCK_KEY\" TEXT," +
                "\"AES_KEYSTR\" TEXT," +
                "\"LOCK_FLAG_POS\" INTEGER NOT NULL," +
                "\"TIMEZONE_RAW_OFFSET\" INTEGER NOT NULL," +
                "\"START_DATE\" INTEGER NOT NULL," +
                "\"END_DATE\" INTEGER NOT NULL," +
                "\"BATTERY\" INTEGER NOT NULL," +
                "\"ADMIN_KEYBOARD_PWD\" TEXT," +
                "\"DELETE_PWD\" TEXT," +
                "\"PWD_INFO\" TEXT," +
                "\"TIMESTAMP\" INTEGER NOT NULL," +
                "\"ADMIN\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a table that does not exist raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Key entity) {
        // clearBindings resets every parameter to NULL first, so a null string below is stored as
        // NULL simply by not being bound.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column
        // then gets a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(3, lockMac);
        }
        // Bind indexes are 1-based, so each is its property's ordinal + 1; LockId has ordinal 3
        // and is bound at 4.
        stmt.bindLong(4, entity.getLockId());
        stmt.bindLong(5, entity.getKeyId());
        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(6, lockName);
        }
        String lockAlias = entity.getLockAlias();
        if (lockAlias != null) {
            stmt.bindString(7, lockAlias);
        }
        String lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindString(8, lockVersion);
        }
        String adminPs = entity.getAdminPs();
        if (adminPs != null) {
            stmt.bindString(9, adminPs);
        }
        String unlockKey = entity.getUnlockKey();
        if (unlockKey != null) {
            stmt.bindString(10, unlockKey);
        }
        String aesKeystr = entity.getAesKeystr();
        if (aesKeystr != null) {
            stmt.bindString(11, aesKeystr);
        }
        stmt.bindLong(12, entity.getLockFlagPos());
        stmt.bindLong(13, entity.getTimezoneRawOffset());
        stmt.bindLong(14, entity.getStartDate());
        stmt.bindLong(15, entity.getEndDate());
        stmt.bindLong(16, entity.getBattery());
        String adminKeyboardPwd = entity.getAdminKeyboardPwd();
        if (adminKeyboardPwd != null) {
            stmt.bindString(17, adminKeyboardPwd);
        }
        String deletePwd = entity.getDeletePwd();
        if (deletePwd != null) {
            stmt.bindString(18, deletePwd);
        }
        String pwdInfo = entity.getPwdInfo();
        if (pwdInfo != null) {
            stmt.bindString(19, pwdInfo);
        }
        stmt.bindLong(20, entity.getTimestamp());
        // SQLite has no boolean type, so admin is stored as 1 for true and 0 for false.
        stmt.bindLong(21, entity.isAdmin() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, written against Android's SQLiteStatement;
     * both must keep the same indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Key entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(3, lockMac);
        }
        stmt.bindLong(4, entity.getLockId());
        stmt.bindLong(5, entity.getKeyId());
        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(6, lockName);
        }
        String lockAlias = entity.getLockAlias();
        if (lockAlias != null) {
            stmt.bindString(7, lockAlias);
        }
        String lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindString(8, lockVersion);
        }
        String adminPs = entity.getAdminPs();
        if (adminPs != null) {
            stmt.bindString(9, adminPs);
        }
        String unlockKey = entity.getUnlockKey();
        if (unlockKey != null) {
            stmt.bindString(10, unlockKey);
        }
        String aesKeystr = entity.getAesKeystr();
        if (aesKeystr != null) {
            stmt.bindString(11, aesKeystr);
        }
        stmt.bindLong(12, entity.getLockFlagPos());
        stmt.bindLong(13, entity.getTimezoneRawOffset());
        stmt.bindLong(14, entity.getStartDate());
        stmt.bindLong(15, entity.getEndDate());
        stmt.bindLong(16, entity.getBattery());
        String adminKeyboardPwd = entity.getAdminKeyboardPwd();
        if (adminKeyboardPwd != null) {
            stmt.bindString(17, adminKeyboardPwd);
        }
        String deletePwd = entity.getDeletePwd();
        if (deletePwd != null) {
            stmt.bindString(18, deletePwd);
        }
        String pwdInfo = entity.getPwdInfo();
        if (pwdInfo != null) {
            stmt.bindString(19, pwdInfo);
        }
        stmt.bindLong(20, entity.getTimestamp());
        stmt.bindLong(21, entity.isAdmin() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in the entity's first column; a NULL there gives a null id instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Key readEntity(Cursor cursor, int offset) {
        // Builds a new Key and fills it through the three-argument readEntity, so all column
        // mapping lives in one place.
        Key entity = new Key();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Key entity, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets the same code read
        // joined rows; each field sits at offset + its ordinal.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLockMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read directly, without the isNull check the nullable columns use.
        entity.setLockId(cursor.getInt(offset + 3));
        entity.setKeyId(cursor.getInt(offset + 4));
        entity.setLockName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLockAlias(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLockVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdminPs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnlockKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAesKeystr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLockFlagPos(cursor.getInt(offset + 11));
        entity.setTimezoneRawOffset(cursor.getLong(offset + 12));
        entity.setStartDate(cursor.getLong(offset + 13));
        entity.setEndDate(cursor.getLong(offset + 14));
        entity.setBattery(cursor.getInt(offset + 15));
        entity.setAdminKeyboardPwd(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeletePwd(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPwdInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTimestamp(cursor.getLong(offset + 19));
        // Any non-zero value reads as true, matching the 1 and 0 written by bindValues.
        entity.setAdmin(cursor.getShort(offset + 20) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Key entity, long rowId) {
        // After an insert, the rowid SQLite assigned becomes the entity's id, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Key entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Key entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows through this DAO.
        return true;
    }
}
