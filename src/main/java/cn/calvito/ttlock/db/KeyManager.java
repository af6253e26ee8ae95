/*
 * Static helpers that read and write stored Key records through the greenDAO KeyDao taken from the
 * TTLockSDKManger session.
 */
package cn.calvito.ttlock.db;

import cn.calvito.ttlock.TTLockSDKManger;
import cn.calvito.ttlock.gen.DaoSession;
import cn.calvito.ttlock.gen.KeyDao;
import cn.calvito.ttlock.model.Key;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class KeyManager {
    /**
     * Set when the class is first used, so the session must already exist by then.
     */
    private static DaoSession daoSession = TTLockSDKManger.getInstance().getDaoSession();
    private static KeyDao keyDao = daoSession.getKeyDao();
    private static QueryBuilder<Key> queryBuilder = keyDao.queryBuilder();

    public static Key findByTokenAndMac(String token, String mac) {
        // A fresh builder on each call stops where conditions from earlier lookups from piling up
        // on the shared one.
        queryBuilder = keyDao.queryBuilder();
        queryBuilder.where(KeyDao.Properties.AccessToken.eq(token), KeyDao.Properties.LockMac.eq(mac));
        List<Key> keys = queryBuilder.list();
        // Returns the first record matching both token and MAC, or null if none match.
        if (keys.size() > 0) {
            return keys.get(0);
        } else {
            return null;
        }
    }


    public static void deleteAll() {
        keyDao.deleteAll();
    }

    public static void delete(Key key) {
        keyDao.delete(key);
    }

    public static void saveAll(List<Key> keys) {
        keyDao.saveInTx(keys);
    }

    public static void update(Key key) {
        keyDao.update(key);
    }
}
