/*
 * Shared base of the three DAOs whose tables hold one text key column and one text value column.
 * Subclasses pass their table and column names to the static createTable and dropTable, and
 * implement first, second and newEntity. The base then binds first to parameter 1 and second to
 * parameter 2, and rebuilds entities from the two cursor columns. Because the key is the entity's
 * first string, an insert leaves the entity unchanged and updateKeyAfterInsert just returns that
 * string.
 */
package com.zalsatec.sdk.lskj.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO shape shared by the tables of two text columns whose first column is the key, in the form
 * greenDAO's generator writes.
 */
public abstract class TwoStringDao<T> extends AbstractDao<T, String> {

    public TwoStringDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Example: table STRING_PAIR with key FIRST and value SECOND gives CREATE TABLE "STRING_PAIR"
     * ("FIRST" TEXT PRIMARY KEY NOT NULL,"SECOND" TEXT); the key is NOT NULL, so an entity whose
     * first() is null cannot be inserted.
     */
    static void createTable(Database db, boolean ifNotExists, String table, String key, String value) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + table + "\" (" +
                "\"" + key + "\" TEXT PRIMARY KEY NOT NULL," +
                "\"" + value + "\" TEXT);");
    }

    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    protected abstract String first(T entity);

    protected abstract String second(T entity);

    protected abstract T newEntity(String first, String second);

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Cleared so that a null first or second leaves its parameter NULL instead of a value
        // bound for an earlier entity.
        stmt.clearBindings();
        if (first(entity) != null) {
            stmt.bindString(1, first(entity));
        }
        if (second(entity) != null) {
            stmt.bindString(2, second(entity));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        if (first(entity) != null) {
            stmt.bindString(1, first(entity));
        }
        if (second(entity) != null) {
            stmt.bindString(2, second(entity));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the key at offset and the value at offset+1; NULL columns
        // become null strings.
        return newEntity(cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Loading into an existing entity is not offered; any greenDAO path that reloads into an
        // entity it already holds, such as refresh, ends with this exception.
        throw new UnsupportedOperationException("entities are rebuilt, not refreshed");
    }

    @Override
    protected final String updateKeyAfterInsert(T entity, long rowId) {
        // For a text primary key the rowId is not the key, so it is ignored and the entity's own
        // first string is returned.
        return first(entity);
    }

    @Override
    public String getKey(T entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? first(entity) : null;
    }

    @Override
    public boolean hasKey(T entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
