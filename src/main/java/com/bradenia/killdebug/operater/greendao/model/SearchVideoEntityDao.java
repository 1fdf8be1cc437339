/*
 * Maps SearchVideoEntity to the SEARCH_VIDEO_ENTITY table for greenDAO. Properties fixes each
 * field's ordinal and column, and createTable, bindValues and readEntity must all follow that
 * order: id at 0, then uid, searchName, and str1 through str4. Inserts bind fields into one-based
 * statement slots, while reads take zero-based cursor columns counted from an offset. The
 * autoincremented row id is written back into the entity after each insert.
 */
package com.bradenia.killdebug.operater.greendao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchVideoEntityDao extends AbstractDao<SearchVideoEntity, Long> {

    public static final String TABLENAME = "SEARCH_VIDEO_ENTITY";

    /**
     * Ordinals match the cursor offsets read by readEntity. id is the primary key, stored in
     * column _id.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "uid");
        /**
         * The property name "name" differs from the field and the column, but query conditions
         * such as SearchHistoryManager's are built on the column name searchName.
         */
        public final static Property searchName = new Property(2, String.class, "name", false, "searchName");
        public final static Property str1 = new Property(3, String.class, "str1", false, "str1");
        public final static Property str2 = new Property(4, String.class, "str2", false, "str2");
        public final static Property str3 = new Property(5, String.class, "str3", false, "str3");
        public final static Property str4 = new Property(6, String.class, "str4", false, "str4");
    }


    public SearchVideoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so running this against an existing table
        // does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_VIDEO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"uid\" TEXT," + // 1: uid
                "\"searchName\" TEXT," + // 2: searchName
                "\"str1\" TEXT," + // 3: str1
                "\"str2\" TEXT," + // 4: str2
                "\"str3\" TEXT," + // 5: str3
                "\"str4\" TEXT);"); // 6: str4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchVideoEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getSearchName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String str1 = entity.getStr1();
        if (str1 != null) {
            stmt.bindString(4, str1);
        }

        String str2 = entity.getStr2();
        if (str2 != null) {
            stmt.bindString(5, str2);
        }

        String str3 = entity.getStr3();
        if (str3 != null) {
            stmt.bindString(6, str3);
        }

        String str4 = entity.getStr4();
        if (str4 != null) {
            stmt.bindString(7, str4);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchVideoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getSearchName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String str1 = entity.getStr1();
        if (str1 != null){
            stmt.bindString(4,str1);
        }

        String str2 = entity.getStr2();
        if (str2 != null){
            stmt.bindString(5,str2);
        }

        String str3 = entity.getStr3();
        if (str3 != null){
            stmt.bindString(6,str3);
        }

        String str4 = entity.getStr4();
        if (str4 != null){
            stmt.bindString(7,str4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at offset+0; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchVideoEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. For example, offset 0
        // reads id from column 0 and str4 from column 6, and each NULL column becomes a null
        // field.
        SearchVideoEntity entity = new SearchVideoEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // searchName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // str1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // str2
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // str3
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // str4
        );
        return entity;
    }

    /** Fills an existing entity from the same seven columns as readEntity(Cursor, int). */
    @Override
    public void readEntity(Cursor cursor, SearchVideoEntity entity, int offset) {
        // Overwrites every field, including setting fields to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStr1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStr2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStr3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStr4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchVideoEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite rowid equals _id, so the entity now holds
        // its stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchVideoEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchVideoEntity entity) {
        // Needs a non-null entity. It returns true once the entity carries an id, as it does after
        // insert or load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO update calls on these entities.
        return true;
    }

}
