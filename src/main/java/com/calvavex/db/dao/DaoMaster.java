/*
 * Sets up greenDAO schema version 1 with MsgEntityDao as its only registered DAO. The constructor
 * registers that DAO's config, and each newSession call builds a DaoSession from the shared
 * database and that config map. createAllTables and dropAllTables pass straight through to
 * MsgEntityDao's table statements. OpenHelper creates the tables when Android creates a new
 * database file. DevOpenHelper, on a version change, drops the tables and then recreates them.
 * newDevSession runs the full chain in order: helper, writable database, master, session.
 */
package com.calvavex.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.

 * @see org.greenrobot.greendao.AbstractDaoMaster
 *@see org.greenrobot.greendao.AbstractDao
 */
public class  DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to AbstractDaoMaster and to the open helpers. Raising it makes Android
     * call onUpgrade on existing database files, and in DevOpenHelper that deletes every stored
     * row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MsgEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MsgEntityDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a new helper and master and returns a session with Session identity scope.
     * Because the helper is a DevOpenHelper, any schema version change wipes stored data.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper devOpenHelper = new DevOpenHelper(context, name);
        // Opening the writable database is what triggers onCreate for a new file or onUpgrade for
        // an older version, so the tables exist before the session is built.
        Database writableDb = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(writableDb);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter, so both
        // constructors end in the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here, before any newSession call, because DaoSession looks up
        // MsgEntityDao.class in daoConfigMap. Adding a DAO needs a registration here, its table
        // calls above, and matching wiring in DaoSession.
        registerDaoClass(MsgEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, entities loaded through this session are cached by key, so the same
        // row returns the same object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching mode; for example, IdentityScopeType.None turns the
        // per-session entity cache off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}
     *
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false for ifNotExists, which relies on onCreate running only for a freshly
            // created database.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so that a missing table does not stop the upgrade. The drop
            // must come before onCreate, or the create would hit the existing table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
