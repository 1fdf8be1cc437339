/*
 * Opens the search database through the generated DevOpenHelper, changing only the upgrade path.
 * Table creation comes from the inherited onCreate.
 */
package com.bradenia.killdebug.operater.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradenia.killdebug.operater.greendao.model.DaoMaster;
import com.bradenia.killdebug.operater.greendao.model.SearchVideoEntityDao;

import org.greenrobot.greendao.database.Database;

public class SearchDbOpenHelper extends DaoMaster.DevOpenHelper {

    public SearchDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    /**
     * Drops every table and recreates it through onCreate(db), so all stored search rows are lost
     * whenever this runs.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        dropAllTables(db, true);
        onCreate(db);
    }

    /**
     * Drops only SEARCH_VIDEO_ENTITY. With ifExists true, the statement does not fail when the
     * table is absent.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchVideoEntityDao.dropTable(db, ifExists);
    }
}
