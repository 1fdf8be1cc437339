package com.bradenia.killdebug.operater.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradenia.killdebug.operater.greendao.model.DaoMaster;
import com.bradenia.killdebug.operater.greendao.model.SearchVideoEntityDao;

public class SearchDbOpenHelper extends DaoMaster.DevOpenHelper {

    public SearchDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    /**
     * Drops every table and recreates it through a(db), so all stored search rows are lost
     * whenever this runs.
     */
    @Override
    public void a(org.greenrobot.a.a.a_2 db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        dropAllTables(db, true);
        a(db);
    }

    /**
     * Must drop every table that createAllTables creates. That runs without IF NOT EXISTS, so a
     * leftover table would make the recreate fail.
     */
    public static void dropAllTables(org.greenrobot.a.a.a_2 db, boolean ifExists) {
        SearchVideoEntityDao.dropTable(db, ifExists);
    }
}
