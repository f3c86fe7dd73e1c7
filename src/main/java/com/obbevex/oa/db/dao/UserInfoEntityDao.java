/*
 * Maps UserInfoEntity objects to rows of the USER_INFO_ENTITY SQLite table for greenDAO, keyed by
 * a nullable Long row id. createTable and dropTable build the schema in the same column order as
 * the Properties ordinals. The two bindValues methods write an entity into a statement's 1-based
 * parameters. readKey and both readEntity methods read a cursor's columns from an offset using the
 * 0-based ordinals. After an insert, updateKeyAfterInsert copies SQLite's row id back into the
 * entity, so getKey and hasKey see it. The CREATE column order, the ordinals, the bind indexes and
 * the cursor offsets must all change together.
 */
package com.obbevex.oa.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obbevex.oa.bean.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_ENTITY".
 */
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename has to
     * change those strings too.
     */
    public static final String TABLENAME = "USER_INFO_ENTITY";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: the cursor reads it at offset + ordinal and
         * bindValues binds it at ordinal + 1. The last argument is the SQL column name. Id is the
         * only property flagged as primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId is a primitive int with a NOT NULL column, so it is bound and read without any
         * null check.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property HeadImg = new Property(3, String.class, "headImg", false, "HEAD_IMG");
        public final static Property DeptName = new Property(4, String.class, "deptName", false, "DEPT_NAME");
        public final static Property Duty = new Property(5, String.class, "duty", false, "DUTY");
        public final static Property WxOpenid = new Property(6, String.class, "wxOpenid", false, "WX_OPENID");
        public final static Property RoleModels = new Property(7, String.class, "roleModels", false, "ROLE_MODELS");
    }


    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This variant also passes the DaoSession on to AbstractDao.
     */
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the cursor positions, from _id at 0 to ROLE_MODELS at 7.
        // AUTOINCREMENT lets SQLite choose the id when _id is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"HEAD_IMG\" TEXT," + // 3: headImg
                "\"DEPT_NAME\" TEXT," + // 4: deptName
                "\"DUTY\" TEXT," + // 5: duty
                "\"WX_OPENID\" TEXT," + // 6: wxOpenid
                "\"ROLE_MODELS\" TEXT);"); // 7: roleModels
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists turns dropping a missing table into a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // A null field skips its bind. Clearing first is what makes that parameter NULL instead of
        // leaving the previous entity's value bound on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert gets a fresh autoincrement id, which
        // updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because the USER_ID column is NOT NULL.
        stmt.bindLong(2, entity.getUserId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }

        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(6, duty);
        }

        String wxOpenid = entity.getWxOpenid();
        if (wxOpenid != null) {
            stmt.bindString(7, wxOpenid);
        }

        String roleModels = entity.getRoleModels();
        if (roleModels != null) {
            stmt.bindString(8, roleModels);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for the platform SQLiteStatement; a
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(4, headImg);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }

        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(6, duty);
        }

        String wxOpenid = entity.getWxOpenid();
        if (wxOpenid != null) {
            stmt.bindString(7, wxOpenid);
        }

        String roleModels = entity.getRoleModels();
        if (roleModels != null) {
            stmt.bindString(8, roleModels);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL key as null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // The offset lets these columns start partway through a wider row. For example, with
        // offset 3, userId comes from cursor column 4. The argument order must match
        // UserInfoEntity's constructor.
        UserInfoEntity entity = new UserInfoEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headImg
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deptName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // duty
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // wxOpenid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // roleModels
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the readEntity
        // that constructs a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeptName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuty(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWxOpenid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoleModels(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // The SQLite row id becomes the entity's id, so later updates and deletes that go through
        // getKey or hasKey find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoEntity entity) {
        // Unlike getKey, this calls entity.getId() directly, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update operations on this entity type.
        return true;
    }

}
