/*
 * Stores and reads search terms per user id in SEARCH_VIDEO_ENTITY through the shared DaoManager
 * session. The constructor fetches the DAO once, so the DaoManager context must already be set
 * when the first instance is built.
 */
package com.bradenia.killdebug.operater.greendao;

import com.bradenia.killdebug.operater.greendao.model.SearchVideoEntity;
import com.bradenia.killdebug.operater.greendao.model.SearchVideoEntityDao;

import java.util.List;

public class SearchHistoryManager {
    private DaoManager manager;
    private SearchVideoEntityDao searchVideoDao;

    public SearchHistoryManager() {
        manager = DaoManager.getInstance();
        searchVideoDao = manager.getDaoSession().getSearchVideoEntityDao();
    }
    /**
     * Inserts only when no row has the same uid and searchName, so a repeated term returns false.
     * The lookup query runs outside the try, so only insert failures are caught and turned into
     * false.
     */
    public boolean addSearch(String uid, String name){
        List<SearchVideoEntity> list = searchVideoDao.queryBuilder().where(SearchVideoEntityDao.Properties.uid.eq(uid), SearchVideoEntityDao.Properties.searchName.eq(name)).build().list();
        boolean flag = false;
        try {
            if (list == null || list.size() == 0) {
                SearchVideoEntity entity = new SearchVideoEntity();
                entity.setUid(uid);
                entity.setSearchName(name);
                searchVideoDao.insert(entity);
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Returns null rather than an empty list when the user has no rows.
     */
    public List<SearchVideoEntity> findByUid(String uid) {
        List<SearchVideoEntity> list = searchVideoDao.queryBuilder().where(SearchVideoEntityDao.Properties.uid.eq(uid)).build().list();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list;
        }
    }

    /**
     * Deletes all of the user's rows in one transaction, and does nothing when there are none.
     */
    public void deleteByUid(String uid) {
        List<SearchVideoEntity> list = searchVideoDao.queryBuilder().where(SearchVideoEntityDao.Properties.uid.eq(uid)).build().list();
        if (list != null && list.size() > 0) {
            searchVideoDao.deleteInTx(list);
        }
    }
}
