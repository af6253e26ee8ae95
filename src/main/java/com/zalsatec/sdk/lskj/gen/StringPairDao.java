/*
 * Maps StringPair onto STRING_PAIR, a table of two text columns with FIRST as the primary key and
 * SECOND as the value. TwoStringDao does the table SQL, the statement binding and the cursor
 * reading. This class supplies the table and column names and maps the pair's getters and
 * constructor onto them; DaoSession exposes it as getSceneDao.
 */
package com.zalsatec.sdk.lskj.gen;

import com.zalsatec.sdk.lskj.bean_dao.StringPair;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STRING_PAIR".
 */
public class StringPairDao extends TwoStringDao<StringPair> {

    public static final String TABLENAME = "STRING_PAIR";

    public static class Properties {
        /**
         * The key is at ordinal 0 so it lines up with bind parameter 1 in TwoStringDao; a plain
         * insert of a FIRST value already present fails on the primary key.
         */
        public final static Property First = new Property(0, String.class, "first", true, "FIRST");
        public final static Property Second = new Property(1, String.class, "second", false, "SECOND");
    }

    public StringPairDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, "FIRST", "SECOND");
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected String first(StringPair entity) {
        return entity.getFirst();
    }

    @Override
    protected String second(StringPair entity) {
        return entity.getSecond();
    }

    @Override
    protected StringPair newEntity(String first, String second) {
        return new StringPair(first, second);
    }
}
