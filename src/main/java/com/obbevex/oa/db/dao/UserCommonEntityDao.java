/*
 * Maps UserCommonEntity to the USER_COMMON_ENTITY table in greenDAO. Properties gives each of the
 * twelve columns an ordinal. That ordinal is its 0-based position in the CREATE statement and in
 * cursor reads, and its 1-based bind position minus one, so all four must change together. The id
 * is a nullable Long primary key. Inserting with a null id lets SQLite assign one, and
 * updateKeyAfterInsert copies it back onto the entity.
 */
package com.obbevex.oa.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obbevex.oa.bean.UserCommonEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_COMMON_ENTITY".
 */
public class UserCommonEntityDao extends AbstractDao<UserCommonEntity, Long> {

    /**
     * Referenced by greenDAO when it builds the SQL for this DAO.
     */
    public static final String TABLENAME = "USER_COMMON_ENTITY";

    /**
     * Properties of entity UserCommonEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, field name, whether this is the primary key, and
         * the column name. Only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int fields map to NOT NULL columns; the String fields may be NULL.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property OaApproveName = new Property(2, String.class, "oaApproveName", false, "OA_APPROVE_NAME");
        public final static Property OaApproveId = new Property(3, int.class, "oaApproveId", false, "OA_APPROVE_ID");
        public final static Property IsUse = new Property(4, String.class, "isUse", false, "IS_USE");
        public final static Property OaApproveCompanys = new Property(5, String.class, "oaApproveCompanys", false, "OA_APPROVE_COMPANYS");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property OaApproveImg = new Property(7, String.class, "oaApproveImg", false, "OA_APPROVE_IMG");
        public final static Property OaApproveGroupId = new Property(8, int.class, "oaApproveGroupId", false, "OA_APPROVE_GROUP_ID");
        public final static Property OaApproveExportUsers = new Property(9, String.class, "oaApproveExportUsers", false, "OA_APPROVE_EXPORT_USERS");
        public final static Property OaApproveUsers = new Property(10, String.class, "oaApproveUsers", false, "OA_APPROVE_USERS");
        public final static Property Count = new Property(11, int.class, "count", false, "COUNT");
    }


    public UserCommonEntityDao(DaoConfig config) {
        super(config);
    }

    public UserCommonEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table;
        // with false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor offsets used by readKey and readEntity. _id is an
        // INTEGER PRIMARY KEY, which SQLite treats as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_COMMON_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"OA_APPROVE_NAME\" TEXT," + // 2: oaApproveName
                "\"OA_APPROVE_ID\" INTEGER NOT NULL ," + // 3: oaApproveId
                "\"IS_USE\" TEXT," + // 4: isUse
                "\"OA_APPROVE_COMPANYS\" TEXT," + // 5: oaApproveCompanys
                "\"REMARK\" TEXT," + // 6: remark
                "\"OA_APPROVE_IMG\" TEXT," + // 7: oaApproveImg
                "\"OA_APPROVE_GROUP_ID\" INTEGER NOT NULL ," + // 8: oaApproveGroupId
                "\"OA_APPROVE_EXPORT_USERS\" TEXT," + // 9: oaApproveExportUsers
                "\"OA_APPROVE_USERS\" TEXT," + // 10: oaApproveUsers
                "\"COUNT\" INTEGER NOT NULL );"); // 11: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_COMMON_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds in ordinal order with 1-based positions, so id goes to 1 and count to 12. Bindings are
     * cleared first because statements are reused. A null field is skipped, which leaves that
     * parameter unbound, and SQLite reads it as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCommonEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, so AUTOINCREMENT picks the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints are always bound, so these NOT NULL columns get a value.
        stmt.bindLong(2, entity.getUserId());

        String oaApproveName = entity.getOaApproveName();
        if (oaApproveName != null) {
            stmt.bindString(3, oaApproveName);
        }
        stmt.bindLong(4, entity.getOaApproveId());

        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }

        String oaApproveCompanys = entity.getOaApproveCompanys();
        if (oaApproveCompanys != null) {
            stmt.bindString(6, oaApproveCompanys);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String oaApproveImg = entity.getOaApproveImg();
        if (oaApproveImg != null) {
            stmt.bindString(8, oaApproveImg);
        }
        stmt.bindLong(9, entity.getOaApproveGroupId());

        String oaApproveExportUsers = entity.getOaApproveExportUsers();
        if (oaApproveExportUsers != null) {
            stmt.bindString(10, oaApproveExportUsers);
        }

        String oaApproveUsers = entity.getOaApproveUsers();
        if (oaApproveUsers != null) {
            stmt.bindString(11, oaApproveUsers);
        }
        // The last column; the count field holds the open count that GreenDaoManager merges.
        stmt.bindLong(12, entity.getCount());
    }

    /**
     * Same binding for Android's own SQLiteStatement. It must stay in step with the overload above
     * whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCommonEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String oaApproveName = entity.getOaApproveName();
        if (oaApproveName != null) {
            stmt.bindString(3, oaApproveName);
        }
        stmt.bindLong(4, entity.getOaApproveId());

        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }

        String oaApproveCompanys = entity.getOaApproveCompanys();
        if (oaApproveCompanys != null) {
            stmt.bindString(6, oaApproveCompanys);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }

        String oaApproveImg = entity.getOaApproveImg();
        if (oaApproveImg != null) {
            stmt.bindString(8, oaApproveImg);
        }
        stmt.bindLong(9, entity.getOaApproveGroupId());

        String oaApproveExportUsers = entity.getOaApproveExportUsers();
        if (oaApproveExportUsers != null) {
            stmt.bindString(10, oaApproveExportUsers);
        }

        String oaApproveUsers = entity.getOaApproveUsers();
        if (oaApproveUsers != null) {
            stmt.bindString(11, oaApproveUsers);
        }
        stmt.bindLong(12, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row: 0 for a plain query, and further
        // along when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserCommonEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column ordinals.
        // Nullable columns are checked with isNull so a NULL reads back as null and not an empty
        // value.
        UserCommonEntity entity = new UserCommonEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oaApproveName
                cursor.getInt(offset + 3), // oaApproveId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isUse
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // oaApproveCompanys
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // oaApproveImg
                cursor.getInt(offset + 8), // oaApproveGroupId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // oaApproveExportUsers
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // oaApproveUsers
                cursor.getInt(offset + 11) // count
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserCommonEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setOaApproveName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOaApproveId(cursor.getInt(offset + 3));
        entity.setIsUse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOaApproveCompanys(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOaApproveImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOaApproveGroupId(cursor.getInt(offset + 8));
        entity.setOaApproveExportUsers(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOaApproveUsers(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCount(cursor.getInt(offset + 11));
    }

    /**
     * Because _id is the row id, the value SQLite returns from the insert is the new primary key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserCommonEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of failing.
     */
    @Override
    public Long getKey(UserCommonEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity with a null id counts as not yet stored.
     */
    @Override
    public boolean hasKey(UserCommonEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Allows entities of this type to be updated and refreshed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
