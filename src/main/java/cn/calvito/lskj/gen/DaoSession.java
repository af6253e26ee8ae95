/*
 * Per-database session that turns the master's DAO configs into working DAO objects, one for each
 * entity class, and registers them so the session's generic entity calls can find them.
 */
package cn.calvito.lskj.gen;

import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.base.SecurityRecordBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned from the master's map, so initIdentityScope and clearIdentityScope on this session
     * leave the caches of other sessions alone.
     */
    private final DaoConfig notifyWidgetItemBeanDaoConfig;
    private final DaoConfig securityRecordBeanDaoConfig;

    private final NotifyWidgetItemBeanDao notifyWidgetItemBeanDao;
    private final SecurityRecordBeanDao securityRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master did not register, and clone would then
        // throw; DaoMaster's constructor registers both classes.
        notifyWidgetItemBeanDaoConfig = daoConfigMap.get(NotifyWidgetItemBeanDao.class).clone();
        // Runs before the DAO is constructed from this config, so the DAO is built with the chosen
        // scope.
        notifyWidgetItemBeanDaoConfig.initIdentityScope(type);

        securityRecordBeanDaoConfig = daoConfigMap.get(SecurityRecordBeanDao.class).clone();
        securityRecordBeanDaoConfig.initIdentityScope(type);

        notifyWidgetItemBeanDao = new NotifyWidgetItemBeanDao(notifyWidgetItemBeanDaoConfig, this);
        securityRecordBeanDao = new SecurityRecordBeanDao(securityRecordBeanDaoConfig, this);

        // Lets the session's generic insert, load and delete calls find the right DAO by entity
        // class.
        registerDao(NotifyWidgetItemBean.class, notifyWidgetItemBeanDao);
        registerDao(SecurityRecordBean.class, securityRecordBeanDao);
    }

    public void clear() {
        // Empties both entity caches, so the next load reads rows from the database instead of
        // returning cached objects.
        notifyWidgetItemBeanDaoConfig.clearIdentityScope();
        securityRecordBeanDaoConfig.clearIdentityScope();
    }

    public NotifyWidgetItemBeanDao getNotifyWidgetItemBeanDao() {
        return notifyWidgetItemBeanDao;
    }

    public SecurityRecordBeanDao getSecurityRecordBeanDao() {
        return securityRecordBeanDao;
    }

}
