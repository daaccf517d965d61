/*
 * Reacts to a connection state code on the response executor. Code 0 clears a finished login,
 * resets the state to UNLOGIN and stops the keeper when there is no network. Code 2 builds and
 * sends a login request and arms a 30-second login timeout. Any other code is only logged. Any
 * exception is caught and logged, so the executor never sees it.
 */
package session;

import android.os.Build;
import android.text.TextUtils;

import app.request.MessageRequest;
import app.loader.SdkGlobal;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import logging.Logger;

import app.attachment.Attachments;

import app.status.LoginState;

import util.DeviceInfo;

/**
 * 处理连接状态变化
 */
final class ConnectChangeTask implements Runnable {

    private final SessionManager manager;

    /**
     * Raw code from ConnectionManager.Listener.onStateChanged; only 0 and 2 take effect.
     */
    private final int changeType;

    ConnectChangeTask(SessionManager manager, int changeType) {
        this.manager = manager;
        this.changeType = changeType;
    }

    @Override
    public final void run() {
        try {
            final Connection connection = manager.connection;
            final int changeType = this.changeType;

            Logger.warn("core", "on connect change " + changeType);

            switch (changeType) {

                // 连接断开
                case 0: {

                    // 如果已经登陆，清理会话
                    if (connection.state.get() == LoginState.LOGINED) {
                        // The session is cleared only when a login had completed; a drop during
                        // CONNECTING or LOGINING just resets the state below.
                        connection.clearSession();
                    }

                    // 状态未登陆
                    connection.setState(LoginState.UNLOGIN);

                    // 无网络时停止网络监听
                    if (!Connection.isNetworkAvailable()) {
                        // The keeper is stopped only when no network is available; while a network
                        // exists it keeps running.
                        connection.keeper.stop();
                    }
                    break;
                }

                // 连接成功
                case 2: {

                    if (Connection.isNetworkAvailable()) {
                        connection.setState(LoginState.LOGINING);

                        // 构建登陆请求
                        connection.request = new MessageRequest();
                        MessageRequest request = connection.request;
                        LoginInfo info = SdkGlobal.getLoginInfo();
                        Attachments property = new Attachments();
                        // Numeric keys are attachment tags. Client type is added only when set and
                        // the device code only when non-empty; the other entries are always
                        // present.
                        if (SdkGlobal.getClientType() != null) {
                            property.putInt(1, SdkGlobal.getClientType().intValue());
                        }
                        property.putInt(3, 1);
                        property.put(19, info.getAccount());
                        property.put(18, SdkGlobal.getAppKey());
                        property.put(1000, info.getToken());
                        property.putInt(6, 15);
                        property.put(25, SdkGlobal.getClientVersion());
                        property.putInt(9, 1);
                        property.put(4, Build.PRODUCT + "$$" + Build.MODEL + "$$" + Build.VERSION.SDK_INT);
                        property.put(13, DeviceStore.getDeviceId());
                        String deviceCode = DeviceInfo.getDeviceCode(connection.context);
                        if (!TextUtils.isEmpty(deviceCode)) {
                            property.put(5, deviceCode);
                        }
                        property.put(14, DeviceInfo.getDeviceName(connection.context));
                        property.putInt(8, 1);
                        request.message = property;
                        // SessionManager.send writes only while the manager is started, and it
                        // stamps the serial id.
                        SessionManager.getInstance().send(connection.request);

                        // 启动登陆定时检查
                        connection.getHandler().removeCallbacks(connection.loginTimeoutTask);
                        connection.getHandler().postDelayed(connection.loginTimeoutTask, 30000L);
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.info("core", "handle connection change error");
        }
    }
}
