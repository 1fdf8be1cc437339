/*
 * Lazily builds one greenDAO master and session over the database file named kill_debug_operate
 * and hands them out through a double-checked singleton. setContext must run before the first
 * getDaoMaster or getDaoSession call, because the open helper is built from the stored context.
 * The master and session are static fields, so once built they are reused by every caller, and a
 * later setContext no longer changes them.
 */
package com.bradenia.killdebug.operater.greendao;

import android.content.Context;

import com.bradenia.killdebug.operater.greendao.model.DaoMaster;
import com.bradenia.killdebug.operater.greendao.model.DaoSession;

/**
 * dao管理类
 */

public class DaoManager {
    private static final String TAG = "a";
    private Context context;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SearchDbOpenHelper helper;
    /**
     * volatile lets the double-checked lock publish a fully constructed instance to other threads.
     */
    private static volatile DaoManager instance = null;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            helper = new SearchDbOpenHelper(context, "kill_debug_operate", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
