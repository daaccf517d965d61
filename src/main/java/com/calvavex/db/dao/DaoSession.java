/*
 * Creates one session's view of the schema. It clones the MsgEntityDao config from the master's
 * map, gives the clone an identity scope of the requested type, and then builds and registers a
 * MsgEntityDao. Registering it lets generic session calls on MsgEntity objects reach that DAO.
 */
package com.calvavex.db.dao;

import com.calvavex.entity.MsgEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgEntityDaoConfig;

    private final MsgEntityDao msgEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope instead of sharing one across
        // sessions. If MsgEntityDao was never registered, get returns null and this line throws.
        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);

        registerDao(MsgEntity.class, msgEntityDao);
    }
    
    public void clear() {
        // Empties this session's entity cache, so the next load reads from the database again.
        msgEntityDaoConfig.clearIdentityScope();
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

}
