/*
 * Ties the four DAOs of the infrared module to one greenDAO database at schema version 1. The
 * constructors register each DAO class, which fills the inherited daoConfigMap, and newSession
 * hands that map to a DaoSession that clones each config for the session. createAllTables and
 * dropAllTables call the four DAOs' static table methods in the same order. DevOpenHelper uses
 * them so a fresh database gets every table, and a version change drops all tables and recreates
 * them, discarding the stored rows.
 */
package com.zalsatec.sdk.lskj.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the infrared module.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and DevOpenHelper; raising it makes DevOpenHelper.onUpgrade
     * drop and rebuild all four tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, a table that already exists makes the CREATE TABLE statement fail in
     * SQLite.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MyRemoteControlEntryDao.createTable(db, ifNotExists);
        RemoteDetailsEntryDao.createTable(db, ifNotExists);
        DeviceTypeEntryDao.createTable(db, ifNotExists);
        StringPairDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MyRemoteControlEntryDao.dropTable(db, ifExists);
        RemoteDetailsEntryDao.dropTable(db, ifExists);
        DeviceTypeEntryDao.dropTable(db, ifExists);
        StringPairDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO class must be registered here before newSession, because DaoSession looks up each
     * config by its DAO class and clones it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MyRemoteControlEntryDao.class);
        registerDaoClass(RemoteDetailsEntryDao.class);
        registerDaoClass(DeviceTypeEntryDao.class);
        registerDaoClass(StringPairDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that within one session, loading the same key gives back the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs on a database that does not have these
            // tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true so the drop still works when a table is missing from the old
            // database; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
