/*
 * Maps SecurityRecordBean objects to rows of the SECURITY_RECORD_BEAN SQLite table through
 * greenDAO, keyed by a Long id stored in "_id". createTable and dropTable manage the table. The
 * bindValues pair write an entity's fields into an insert or update statement, and the readEntity
 * pair and readKey read a cursor row back. updateKeyAfterInsert, getKey and hasKey keep the
 * entity's id matched to its row. All of these share one column order, set by the ordinals in
 * Properties.
 */
package cn.calvito.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calvito.lskj.base.SecurityRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECURITY_RECORD_BEAN".
 */
public class SecurityRecordBeanDao extends AbstractDao<SecurityRecordBean, Long> {

    public static final String TABLENAME = "SECURITY_RECORD_BEAN";

    /**
     * Properties of entity SecurityRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a cursor row and one less than its statement
         * bind index. The true flag marks Id, stored in "_id", as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GatewayId = new Property(1, String.class, "gatewayId", false, "GATEWAY_ID");
        public final static Property Sn = new Property(2, String.class, "sn", false, "SN");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(4, String.class, "subType", false, "SUB_TYPE");
        public final static Property MessageType = new Property(5, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property AreaName = new Property(6, String.class, "areaName", false, "AREA_NAME");
        /**
         * alarmDate is a primitive long, so its column is NOT NULL and it is bound and read
         * without a null check.
         */
        public final static Property AlarmDate = new Property(7, long.class, "alarmDate", false, "ALARM_DATE");
    }


    public SecurityRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public SecurityRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the indexes in bindValues and
        // readEntity; reordering one without the others would write or read fields in the wrong
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"SECURITY_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GATEWAY_ID\" TEXT," + // 1: gatewayId
                "\"SN\" TEXT," + // 2: sn
                "\"TYPE\" TEXT," + // 3: type
                "\"SUB_TYPE\" TEXT," + // 4: subType
                "\"MESSAGE_TYPE\" TEXT," + // 5: messageType
                "\"AREA_NAME\" TEXT," + // 6: areaName
                "\"ALARM_DATE\" INTEGER NOT NULL );"); // 7: alarmDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECURITY_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecurityRecordBean entity) {
        // Clearing resets every parameter to NULL, so a null field skipped below is stored as NULL
        // rather than keeping a value left by the previous entity when the statement is reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are ordinal plus one because SQLite parameters count from 1, e.g.
            // gatewayId at ordinal 1 binds at 2. A null id leaves _id NULL, and SQLite then gives
            // an INTEGER PRIMARY KEY the next rowid.
            stmt.bindLong(1, id);
        }

        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(2, gatewayId);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(6, messageType);
        }

        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(7, areaName);
        }
        // Bound in every case, since the column rejects NULL.
        stmt.bindLong(8, entity.getAlarmDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecurityRecordBean entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; any column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(2, gatewayId);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(3, sn);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(5, subType);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(6, messageType);
        }

        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(7, areaName);
        }
        stmt.bindLong(8, entity.getAlarmDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code reads a
        // row whose columns start past other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecurityRecordBean readEntity(Cursor cursor, int offset) {
        SecurityRecordBean entity = new SecurityRecordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gatewayId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // messageType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // areaName
                cursor.getLong(offset + 7) // alarmDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SecurityRecordBean entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGatewayId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAreaName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarmDate(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecurityRecordBean entity, long rowId) {
        // The new rowid is the _id value, because an INTEGER PRIMARY KEY column holds the rowid.
        // Writing it back makes hasKey true, so later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecurityRecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SecurityRecordBean entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored records to be changed through update calls.
        return true;
    }

}
