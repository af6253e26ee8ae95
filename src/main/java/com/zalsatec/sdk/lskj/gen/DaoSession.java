/*
 * Holds one instance of each of the four DAOs for one session and registers each under its entity
 * class, so generic AbstractDaoSession calls such as insert, load or delete by entity reach the
 * right DAO. Each DAO gets its own copy of the master's DaoConfig, with an identity scope of the
 * requested type, so entity caches are not shared between sessions. The StringPair DAO is exposed
 * through getSceneDao.
 */
package com.zalsatec.sdk.lskj.gen;

import com.zalsatec.sdk.lskj.bean_dao.DeviceTypeEntry;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.bean_dao.RemoteDetailsEntry;
import com.zalsatec.sdk.lskj.bean_dao.StringPair;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final MyRemoteControlEntryDao myRemoteControlEntryDao;
    private final RemoteDetailsEntryDao remoteDetailsEntryDao;
    private final DeviceTypeEntryDao deviceTypeEntryDao;
    private final StringPairDao sceneDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);
        // The DAOs are built before the registerDao calls below; registerDao maps each entity
        // class to its DAO, and an entity class not registered has no DAO for session-level calls.
        myRemoteControlEntryDao = new MyRemoteControlEntryDao(config(daoConfigMap, MyRemoteControlEntryDao.class, type), this);
        remoteDetailsEntryDao = new RemoteDetailsEntryDao(config(daoConfigMap, RemoteDetailsEntryDao.class, type), this);
        deviceTypeEntryDao = new DeviceTypeEntryDao(config(daoConfigMap, DeviceTypeEntryDao.class, type), this);
        sceneDao = new StringPairDao(config(daoConfigMap, StringPairDao.class, type), this);
        registerDao(MyRemoteControlEntry.class, myRemoteControlEntryDao);
        registerDao(RemoteDetailsEntry.class, remoteDetailsEntryDao);
        registerDao(DeviceTypeEntry.class, deviceTypeEntryDao);
        registerDao(StringPair.class, sceneDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        // Cloned so that initIdentityScope gives this session its own cache instead of changing
        // the master's shared config; if DaoMaster did not register this DAO class, map.get
        // returns null and the clone call throws NullPointerException.
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    public MyRemoteControlEntryDao getMyRemoteControlEntryDao() {
        return myRemoteControlEntryDao;
    }

    public RemoteDetailsEntryDao getRemoteDetailsEntryDao() {
        return remoteDetailsEntryDao;
    }

    public DeviceTypeEntryDao getDeviceTypeEntryDao() {
        return deviceTypeEntryDao;
    }

    /**
     * The StringPairDao is kept and returned under the name sceneDao.
     */
    public StringPairDao getSceneDao() {
        return sceneDao;
    }
}
