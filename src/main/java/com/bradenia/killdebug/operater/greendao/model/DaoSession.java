package com.bradenia.killdebug.operater.greendao.model;

import java.util.Map;

import org.greenrobot.a.c_2;

public class DaoSession extends c_2 {

    private final org.greenrobot.a.c.a_2 searchVideoDaoConfig;

    private final SearchVideoEntityDao searchVideoEntityDao;

    public DaoSession(org.greenrobot.a.a.a_2 db, org.greenrobot.a.b.d type,
                      Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, org.greenrobot.a.c.a_2>
                              daoConfigMap) {
        super(db);

        // Map.get returns null for an unregistered DAO class, and the call that follows then
        // throws NullPointerException.
        searchVideoDaoConfig = daoConfigMap.get(SearchVideoEntityDao.class).a();
        searchVideoDaoConfig.a(type);

        searchVideoEntityDao = new SearchVideoEntityDao(searchVideoDaoConfig, this);

        a(SearchVideoEntity.class, searchVideoEntityDao);
    }

    /**
     * Returns the same DAO object for the whole life of this session.
     */
    public SearchVideoEntityDao getSearchVideoEntityDao() {
        return searchVideoEntityDao;
    }

}
