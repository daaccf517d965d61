/*
 * Timer tick that counts attempts and calls tryRelogin on a schedule that thins out over time. The
 * period is four times longer while the app is in the background.
 */
package session;

import java.util.TimerTask;

import logging.Logger;

import app.state.SdkState;

/**
 * 尝试登陆
 */
final class ReconnectTask extends TimerTask {

    private final NetworkKeeper keeper;

    ReconnectTask(NetworkKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void run() {
        try {
            int count = keeper.reconnectCount.incrementAndGet();

            // 前台周期为 16 次，后台为 64 次
            int base = SdkState.isForeground() ? 1 : 4;
            int period = 16 * base;

            boolean doIt = false;
            if (count > 0) {
                if (count < (period << 1)) {
                    // For counts from 1 to twice the period minus one, only powers of two pass: in
                    // the foreground that is 1, 2, 4, 8 and 16.
                    doIt = ((count - 1) & count) == 0; // 次数为 2 的幂时尝试
                } else {
                    // After that the foreground tries at 47, 63, 79 and so on, and the background
                    // at 191, 255 and so on.
                    doIt = count % period == period - 1; // 之后每个周期尝试一次
                }
            }

            if (doIt) {
                boolean ok = keeper.tryRelogin();
                if (ok) {
                    Logger.warn("core", "relogin because of reconnect timer");
                }
            }
        } catch (Throwable e) {
            Logger.error("core", "reconnect error", e);
        }
    }
}
