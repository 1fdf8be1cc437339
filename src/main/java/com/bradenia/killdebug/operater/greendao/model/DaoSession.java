/*
 * Holds the single SearchVideoEntityDao for one session. The DAO is built from a private copy of
 * the master's DAO config with the requested identity scope.
 */
package com.bradenia.killdebug.operater.greendao.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchVideoDaoConfig;

    private final SearchVideoEntityDao searchVideoEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from that of other sessions made
        // from the same master.
        searchVideoDaoConfig = daoConfigMap.get(SearchVideoEntityDao.class).clone();
        searchVideoDaoConfig.initIdentityScope(type);

        searchVideoEntityDao = new SearchVideoEntityDao(searchVideoDaoConfig, this);

        registerDao(SearchVideoEntity.class, searchVideoEntityDao);
    }

    public SearchVideoEntityDao getSearchVideoEntityDao() {
        return searchVideoEntityDao;
    }

}
