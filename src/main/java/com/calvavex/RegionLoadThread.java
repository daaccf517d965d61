/*
 * A thread that runs the application's loadRegionData, so parsing the region asset stays off the
 * main thread.
 */
package com.calvavex;

// 在后台线程解析地址表
class RegionLoadThread extends Thread {
    final MyApplication application;

    RegionLoadThread(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.loadRegionData();
    }
}
