package app.service;

import unicorn.StatusBarConfig;

/** What ServiceLocator.init needs from the SDK options. */
public final class ServiceConfig {
    public String appKey;
    public StatusBarConfig statusBarConfig;
    public String externalStoragePath;
    public Object userInfoProvider;
}
