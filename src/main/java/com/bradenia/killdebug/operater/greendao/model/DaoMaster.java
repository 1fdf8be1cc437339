package com.bradenia.killdebug.operater.greendao.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.a.a.d;

public class DaoMaster extends org.greenrobot.a.b_2 {
    /**
     * Passed both to the open helper and to the base master, so both use the same value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables. */
    public static void createAllTables(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // Every DAO must be created here, dropped in SearchDbOpenHelper.dropAllTables and
        // registered in the constructor below.
        SearchVideoEntityDao.createTable(db, ifNotExists);
    }

    public static abstract class DevOpenHelper extends org.greenrobot.a.a.b_2 {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Creates tables without IF NOT EXISTS, so this fails if they already exist.
         */
        @Override
        public void a(org.greenrobot.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d(db));
    }

    public DaoMaster(org.greenrobot.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Required, because DaoSession looks up its config by SearchVideoEntityDao.class.
        a(SearchVideoEntityDao.class);
    }

    /**
     * Each call builds a new session; DaoManager keeps only the first one.
     */
    public DaoSession newSession() {
        return new DaoSession(a, org.greenrobot.a.b.d.Session, c);
    }

}
