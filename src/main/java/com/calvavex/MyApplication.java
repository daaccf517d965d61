/*
 * Runs once when the process starts. It stores itself in a static field for getInstance, opens the
 * database session that getDaoSession returns, starts the Unicorn SDK, and registers activity
 * lifecycle callbacks. It then hands the region table to a RegionLoadThread, which calls back into
 * loadRegionData, so onCreate returns without waiting for the parse. A parse failure is printed
 * and logged rather than thrown.
 */
package com.calvavex;

import android.database.sqlite.SQLiteDatabase;

import com.fenlaren.CommonApplication;
import com.calvavex.db.dao.DaoMaster;
import com.calvavex.db.dao.DaoSession;

import app.common.ImageLoader;
import app.common.RegionRepository;

import logging.LogLevel;
import logging.Logger;

import io.Foreground;

import unicorn.ConfigInfo;
import unicorn.SdkOptions;
import unicorn.StatusBarConfig;
import app.core.Unicorn;

public class MyApplication extends CommonApplication {

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    private int counter = 0;
    private DaoSession daoSession;
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set right after super.onCreate, so getInstance is non-null for everything
        // started below, including the region thread.
        instance = this;

        // Logging is switched off for the whole process before any other setup runs.
        Logger.getInstance().setLevel(LogLevel.NONE);
        initDatabase();
        initSdk();
        initDatabase();
        initLogAndLifecycle();

        // 异步解析地址表
        RegionLoadThread t = new RegionLoadThread(this);
        t.start();
    }

    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "calvavex_db", null);
        // getWritableDatabase opens or creates the named database file, running the helper's
        // create or upgrade step when needed.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    private void initSdk() {
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", buildSdkConfig(), new ImageLoader());
    }

    /**
     * This is package-private so RegionLoadThread can call it. It runs off the main thread, so any
     * exception is caught and logged here instead of being thrown.
     */
    final void loadRegionData() {
        try {
             RegionRepository.getInstance().loadFromAssets(this, "region.xml");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("地址解析失败:" + e.getMessage());
        }
    }

    private void initLogAndLifecycle() {
        Foreground.init(true);
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(this));
    }


    private SdkOptions buildSdkConfig() {
        // Only the notification and power-saving configs are set, each to a default-constructed
        // object, and nothing else in the options is changed.
        SdkOptions options = new SdkOptions();
        options.statusBarNotificationConfig = new StatusBarConfig();
        options.savePowerConfig = new ConfigInfo();

        return options;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

}
