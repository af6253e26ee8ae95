/*
 * Maps DeviceTypeEntry onto DEVICE_TYPE_ENTRY, a table of two text columns with TID as the primary
 * key and JSON as the value. TwoStringDao does all the SQL, binding and cursor reading. This class
 * supplies the table and column names and the getters and constructor that move the two strings in
 * and out of the entity.
 */
package com.zalsatec.sdk.lskj.gen;

import com.zalsatec.sdk.lskj.bean_dao.DeviceTypeEntry;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_TYPE_ENTRY".
 */
public class DeviceTypeEntryDao extends TwoStringDao<DeviceTypeEntry> {

    public static final String TABLENAME = "DEVICE_TYPE_ENTRY";

    public static class Properties {
        /**
         * Ordinal 0 is the key, because TwoStringDao binds first() to parameter 1 and reads the
         * key from the cursor column at offset, so this order must match.
         */
        public final static Property Tid = new Property(0, String.class, "tid", true, "TID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public DeviceTypeEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, "TID", "JSON");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected String first(DeviceTypeEntry entity) {
        return entity.getTid();
    }

    @Override
    protected String second(DeviceTypeEntry entity) {
        return entity.getJson();
    }

    @Override
    protected DeviceTypeEntry newEntity(String first, String second) {
        return new DeviceTypeEntry(first, second);
    }
}
