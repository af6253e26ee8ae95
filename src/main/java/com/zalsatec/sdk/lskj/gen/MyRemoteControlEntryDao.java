/*
 * Stores MyRemoteControlEntry rows in MY_REMOTE_CONTROL_ENTRY, a table with an auto-increment
 * integer key and six value columns. Writing goes through values(), whose array order is the
 * column order, so both bindValues overloads bind element i to parameter i+1. Reading goes through
 * readEntity, which fills the same columns starting at the cursor offset. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, and attachEntity gives each loaded
 * or inserted entity this DAO's DaoSession.
 */
package com.zalsatec.sdk.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_REMOTE_CONTROL_ENTRY", in the form greenDAO's generator writes.
 */
public class MyRemoteControlEntryDao extends AbstractDao<MyRemoteControlEntry, Long> {

    public static final String TABLENAME = "MY_REMOTE_CONTROL_ENTRY";

    public static class Properties {
        /**
         * Ordinal 0 is _id, the rowid alias; the ordinals must match both the CREATE TABLE column
         * order and the values() array order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Rid = new Property(3, String.class, "rid", false, "RID");
        public final static Property StudyKey = new Property(4, String.class, "studyKey", false, "STUDY_KEY");
        /**
         * Type is the only value column that is not text; it is bound with bindLong and read back
         * with getInt.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property AirState = new Property(6, String.class, "airState", false, "AIR_STATE");
    }

    /**
     * Set once in the constructor so that attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    public MyRemoteControlEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS
        // "MY_REMOTE_CONTROL_ENTRY".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id the rowid, so SQLite assigns it when the id
        // is bound as NULL and does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_REMOTE_CONTROL_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NAME\" TEXT," +
                "\"MAC\" TEXT," +
                "\"RID\" TEXT," +
                "\"STUDY_KEY\" TEXT," +
                "\"TYPE\" INTEGER," +
                "\"AIR_STATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_REMOTE_CONTROL_ENTRY\"");
    }

    /**
     * Positions 0 to 6 follow the column order _id, NAME, MAC, RID, STUDY_KEY, TYPE, AIR_STATE. A
     * new column must go in at the same position here, in Properties, in createTable and in
     * readEntity.
     */
    private static Object[] values(MyRemoteControlEntry entity) {
        return new Object[]{entity.getId(), entity.getName(), entity.getMac(), entity.getRid(),
                entity.getStudyKey(), entity.getType(), entity.getAirState()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyRemoteControlEntry entity) {
        // Bindings are cleared first because a null value is skipped rather than bound; without
        // the clear, the parameter would keep the previous entity's value, while a cleared
        // parameter binds as SQL NULL.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            // Strings bind as text, and any other non-null value (the Long id or the Integer type)
            // binds as a long. Example: an entity with a null id and type 2 leaves parameter 1
            // NULL and binds 2 to parameter 6.
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyRemoteControlEntry entity) {
        // Same binding as the DatabaseStatement overload, for statements that use the platform
        // SQLiteStatement.
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected final void attachEntity(MyRemoteControlEntry entity) {
        // super runs first so that the entity goes into the identity scope, and then the session
        // is attached.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MyRemoteControlEntry readEntity(Cursor cursor, int offset) {
        MyRemoteControlEntry entity = new MyRemoteControlEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyRemoteControlEntry entity, int offset) {
        // Each column is read at offset plus its ordinal and checked with isNull first, so a NULL
        // column stays a null field; for example, a NULL TYPE leaves type null instead of taking a
        // number from getInt.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStudyKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAirState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyRemoteControlEntry entity, long rowId) {
        // rowId is the id that SQLite assigned; writing it back lets a later update or delete of
        // this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyRemoteControlEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MyRemoteControlEntry entity) {
        // An entity with a null id counts as not yet inserted; unlike getKey, this throws
        // NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
