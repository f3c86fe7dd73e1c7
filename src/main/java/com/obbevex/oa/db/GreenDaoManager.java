/*
 * Gives process-wide access to two greenDAO databases: one file for user info, and another for
 * per-user common approval entries that carry an open count. getInstance creates the single
 * manager. initUserDaoMaster or initCommonDaoMaster must run before the matching data methods,
 * because the DAO fields are static and stay null until then. Writes are plain inserts, plus a
 * merge that adds counts onto the row with the same approve id. Reads return the most-opened
 * entries, all rows, or the first user.
 */
package com.obbevex.oa.db;

import android.content.Context;

import com.obbevex.oa.bean.UserCommonEntity;
import com.obbevex.oa.bean.UserInfoEntity;
import com.obbevex.oa.db.dao.DaoMaster;
import com.obbevex.oa.db.dao.DaoSession;
import com.obbevex.oa.db.dao.UserCommonEntityDao;
import com.obbevex.oa.db.dao.UserInfoEntityDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/*
 * @description 数据库帮助类
 */

public class GreenDaoManager {

    /**
     * Created once, and it keeps the Context from the first call; contexts passed to later calls
     * are ignored.
     */
    private static GreenDaoManager instance;
    private Context mContext;

    /**
     * Static and shared by every caller. Each init call replaces it with a DAO from a newly opened
     * session.
     */
    private static UserInfoEntityDao userInfoEntityDao;//用户信息
    private static UserCommonEntityDao commonEntityDao;//常用审批实体

    /**
     * 单例模式 获取GreenDaoManager
     */
    public static GreenDaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager(context);
                }
            }
        }
        return instance;
    }

    private GreenDaoManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取dao 用户数据的表
     */
    public void initUserDaoMaster() {
        //获取当前的sqLiteDatabase
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "oa_user_info.db");
        // getWritableDb opens the file, creating it and its tables if needed.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        userInfoEntityDao = daoSession.getUserInfoEntityDao();
    }

    /**
     * 获取dao
     */
    public void initCommonDaoMaster() {
        //获取当前的sqLiteDatabase
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "oa_user_approve.db");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        commonEntityDao = daoSession.getUserCommonEntityDao();
    }

    /**
     * 插入数据库用户数据
     */
    public long insert(UserInfoEntity object) {
        // Returns the new row id, which is also written back into the entity.
        return userInfoEntityDao.insert(object);
    }

    /**
     * 插入数据库 常用审批 插入的数据不存在数据库
     */
    public long insertUserApprove(UserCommonEntity commonEntity) {
        // A plain insert with no check for an existing row with the same approve id.
        return commonEntityDao.insert(commonEntity);
    }

    /**
     * 更新被打开计数
     */
    public void insertApproveCount(UserCommonEntity commonEntity) {
        //获取这个对象通过这个属性要先获取这个对象 如果不存在 就要插入这个数据
        Query<UserCommonEntity> buildQuerry = commonEntityDao.queryBuilder().where(UserCommonEntityDao.Properties.OaApproveId.in(commonEntity.getOaApproveId())).build();
        if (buildQuerry != null) {
            // unique() returns the single matching row, or null if there is none; greenDAO throws
            // if more than one row matches.
            if (buildQuerry.list() != null && buildQuerry.unique() != null) {
                //全部赋值 保证一条数据
                UserCommonEntity object = buildQuerry.unique();
                // For example, a stored count of 3 plus an incoming count of 2 saves 5.
                object.setCount(object.getCount() + commonEntity.getCount());
                // The stored row keeps its own id, so insertOrReplace overwrites that row rather
                // than adding one.
                commonEntityDao.insertOrReplace(object);
            } else {
                // No row has this approve id, so the entity is stored as given, with its own count
                // as the starting value.
                commonEntityDao.insert(commonEntity);
            }
        } else {
            commonEntityDao.insert(commonEntity);
        }
    }

    /**
     * 从数据库查询所有的用户常用
     */
    public List<UserCommonEntity> getCommonEntitys(int userId, int count) {
        // Filters by user, sorts by count from highest to lowest, and caps the result. With count
        // 5, a user with 8 entries gets the 5 most-opened.
        return commonEntityDao.queryBuilder()
                //条件
                .where(UserCommonEntityDao.Properties.UserId.in(userId))
                //排序
                .orderDesc(UserCommonEntityDao.Properties.Count)
                .limit(count)//最多返回几条
                .build().list();
    }

    /**
     * 从数据库查询所有的常用审批
     */
    public List<UserCommonEntity> queryAll() {
        return commonEntityDao.queryBuilder().list();
    }


    /**
     * 从数据库查询所有的用户
     */
    public List<UserInfoEntity> searchAll() {
        return userInfoEntityDao.queryBuilder().list();
    }


    /**
     * 用户  查询这条 删除用户在调用这个条件返回为Null
     */
    public UserInfoEntity queryOneObj() {
        // The query can run up to three times. It returns the first row in query order, or null
        // when the table is empty.
        if (userInfoEntityDao.queryBuilder().list() != null && userInfoEntityDao.queryBuilder().list().size() > 0) {
            return userInfoEntityDao.queryBuilder().list().get(0);
        } else {
            return null;
        }


    }


    /**
     * 从数据库删除用户数据
     */
    public void delete(String name) {
        // Removes every row whose name matches exactly. Entities already cached in the identity
        // scope are left in place.
        userInfoEntityDao.queryBuilder()
                //条件
                .where(UserInfoEntityDao.Properties.Name.eq(name))
                //去构造
                .buildDelete()
                //执行删除
                .executeDeleteWithoutDetachingEntities();

    }

    /**
     * 从数据库删除数据
     */
    public void deleteAll() {
        // Clears only the user table; the common approval table is untouched.
        userInfoEntityDao.deleteAll();
    }



}
