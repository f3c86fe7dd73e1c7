/*
 * Sets up the two entity DAOs for one database connection. It clones each entity's DaoConfig,
 * gives the clone the requested identity scope type, builds the DAO on it and registers it under
 * its entity class. Session-level calls for that class then reach the right DAO, and each session
 * keeps its own entity cache.
 */
package com.obbevex.oa.db.dao;

import com.obbevex.oa.bean.UserCommonEntity;
import com.obbevex.oa.bean.UserInfoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userCommonEntityDaoConfig;
    private final DaoConfig userInfoEntityDaoConfig;

    private final UserCommonEntityDao userCommonEntityDao;
    private final UserInfoEntityDao userInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's cache apart from other sessions built from the same config
        // map.
        userCommonEntityDaoConfig = daoConfigMap.get(UserCommonEntityDao.class).clone();
        userCommonEntityDaoConfig.initIdentityScope(type);

        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        userCommonEntityDao = new UserCommonEntityDao(userCommonEntityDaoConfig, this);
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);

        // After registration, generic session calls such as insert(entity) are routed by the
        // entity's class.
        registerDao(UserCommonEntity.class, userCommonEntityDao);
        registerDao(UserInfoEntity.class, userInfoEntityDao);
    }

    /**
     * Empties both entity caches; rows in the database are not affected.
     */
    public void clear() {
        userCommonEntityDaoConfig.clearIdentityScope();
        userInfoEntityDaoConfig.clearIdentityScope();
    }

    public UserCommonEntityDao getUserCommonEntityDao() {
        return userCommonEntityDao;
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

}
