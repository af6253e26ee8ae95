/*
 * Maps RemoteDetailsEntry onto REMOTE_DETAILS_ENTRY, a table with a RID text key and a JSON text
 * value. TwoStringDao does the SQL, the binding and the cursor reading. This class only names the
 * table and columns and moves rid and json between the entity and the two strings.
 */
package com.zalsatec.sdk.lskj.gen;

import com.zalsatec.sdk.lskj.bean_dao.RemoteDetailsEntry;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMOTE_DETAILS_ENTRY".
 */
public class RemoteDetailsEntryDao extends TwoStringDao<RemoteDetailsEntry> {

    public static final String TABLENAME = "REMOTE_DETAILS_ENTRY";

    public static class Properties {
        /**
         * Rid is the key at ordinal 0, which matches TwoStringDao's use of parameter 1 and the
         * first cursor column for the key.
         */
        public final static Property Rid = new Property(0, String.class, "rid", true, "RID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public RemoteDetailsEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, "RID", "JSON");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected String first(RemoteDetailsEntry entity) {
        return entity.getRid();
    }

    @Override
    protected String second(RemoteDetailsEntry entity) {
        return entity.getJson();
    }

    @Override
    protected RemoteDetailsEntry newEntity(String first, String second) {
        // first comes from the RID column and second from the JSON column, in the order
        // TwoStringDao.readEntity reads them.
        return new RemoteDetailsEntry(first, second);
    }
}
