/*
 * Maps NotifyWidgetItemBean objects to rows of one SQLite table and back for greenDAO's
 * AbstractDao, keyed by a Long id. DaoMaster calls createTable and dropTable. bindValues fills
 * insert and update statements, readEntity and readKey build values from cursor rows, and
 * updateKeyAfterInsert copies the new row id into the entity. The Properties ordinals, the CREATE
 * column order, the bind positions and the cursor offsets must all agree; changing one without the
 * others shifts every later column.
 */
package cn.calvito.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.calvito.lskj.base.NotifyWidgetItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFY_WIDGET_ITEM_BEAN".
 */
public class NotifyWidgetItemBeanDao extends AbstractDao<NotifyWidgetItemBean, Long> {

    /**
     * The table name used by greenDAO; the SQL strings below repeat it literally, so a rename must
     * change both.
     */
    public static final String TABLENAME = "NOTIFY_WIDGET_ITEM_BEAN";

    /**
     * Properties of entity NotifyWidgetItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to column _id. Each ordinal is the cursor offset
         * used by readEntity and is one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GatewayId = new Property(1, String.class, "gatewayId", false, "GATEWAY_ID");
        /**
         * Properties of type int correspond to NOT NULL columns, so they are always bound and are
         * read without null checks.
         */
        public final static Property ButtonId = new Property(2, int.class, "buttonId", false, "BUTTON_ID");
        public final static Property Sn = new Property(3, String.class, "sn", false, "SN");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property TargetTitle = new Property(6, String.class, "targetTitle", false, "TARGET_TITLE");
        public final static Property Action = new Property(7, int.class, "action", false, "ACTION");
    }


    /**
     * This constructor leaves the session unset; DaoSession uses the two-argument form.
     */
    public NotifyWidgetItemBeanDao(DaoConfig config) {
        super(config);
    }

    public NotifyWidgetItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with no id
        // bound gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_WIDGET_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GATEWAY_ID\" TEXT," + // 1: gatewayId
                "\"BUTTON_ID\" INTEGER NOT NULL ," + // 2: buttonId
                "\"SN\" TEXT," + // 3: sn
                "\"TYPE\" TEXT," + // 4: type
                "\"TITLE\" TEXT," + // 5: title
                "\"TARGET_TITLE\" TEXT," + // 6: targetTitle
                "\"ACTION\" INTEGER NOT NULL );"); // 7: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_WIDGET_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bind positions are 1-based: the column at ordinal n binds at n+1, so gatewayId (ordinal 1)
     * binds at 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyWidgetItemBean entity) {
        // Needed because the statement is reused: a null field is skipped rather than bound, so
        // without clearing it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which means NULL, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(2, gatewayId);
        }
        // buttonId is primitive and is always bound, matching the NOT NULL column.
        stmt.bindLong(3, entity.getButtonId());

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(4, sn);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String targetTitle = entity.getTargetTitle();
        if (targetTitle != null) {
            stmt.bindString(7, targetTitle);
        }
        stmt.bindLong(8, entity.getAction());
    }

    /**
     * Same binding as above for the Android SQLiteStatement form; the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyWidgetItemBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String gatewayId = entity.getGatewayId();
        if (gatewayId != null) {
            stmt.bindString(2, gatewayId);
        }
        stmt.bindLong(3, entity.getButtonId());

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(4, sn);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String targetTitle = entity.getTargetTitle();
        if (targetTitle != null) {
            stmt.bindString(7, targetTitle);
        }
        stmt.bindLong(8, entity.getAction());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row (0 for a plain query); the key is
        // the column at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotifyWidgetItemBean readEntity(Cursor cursor, int offset) {
        // Passes values by position into the eight-argument constructor. The isNull checks turn a
        // NULL id into null rather than getLong's 0.
        NotifyWidgetItemBean entity = new NotifyWidgetItemBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gatewayId
                cursor.getInt(offset + 2), // buttonId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sn
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetTitle
                cursor.getInt(offset + 7) // action
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotifyWidgetItemBean entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGatewayId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt on a NOT NULL column needs no null check.
        entity.setButtonId(cursor.getInt(offset + 2));
        entity.setSn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAction(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(NotifyWidgetItemBean entity, long rowId) {
        // rowId is the value SQLite returned for the insert; storing it makes hasKey true and lets
        // later updates or deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotifyWidgetItemBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotifyWidgetItemBean entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods rewrite rows of this table.
        return true;
    }

}
