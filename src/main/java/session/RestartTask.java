/*
 * Posted by logout to run restart on the main thread, passing logout's clear flag as the relogin
 * argument.
 */
package session;

/**
 * 重启 SessionManager
 */
final class RestartTask implements Runnable {

    private final SessionManager manager;

    private final boolean relogin;

    RestartTask(SessionManager manager, boolean relogin) {
        this.manager = manager;
        this.relogin = relogin;
    }

    @Override
    public void run() {
        manager.restart(relogin);
    }
}
