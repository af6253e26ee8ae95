/*
 * Per-session access to KeyDao. Each session clones KeyDao's config from the master's map and
 * gives it its own identity scope, so cached Key objects are never shared between sessions.
 */
package cn.calvito.ttlock.gen;

import cn.calvito.ttlock.model.Key;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig keyDaoConfig;

    private final KeyDao keyDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope on this copy doesn't touch the master's shared config
        // or other sessions.
        keyDaoConfig = daoConfigMap.get(KeyDao.class).clone();
        keyDaoConfig.initIdentityScope(type);

        keyDao = new KeyDao(keyDaoConfig, this);

        registerDao(Key.class, keyDao);
    }

    /**
     * Empties only this session's cache of Key objects; rows in the database stay.
     */
    public void clear() {
        keyDaoConfig.clearIdentityScope();
    }

    public KeyDao getKeyDao() {
        return keyDao;
    }

}
