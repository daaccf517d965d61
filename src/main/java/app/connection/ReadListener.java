package app.connection;

import com.qiyukf.a.a.c.bc_2;
import com.qiyukf.a.a.c.bd_2;
import com.qiyukf.a.a.e.a.l_2;

final class ReadListener implements bd_2 {

    private final ConnectionManager connection;

    ReadListener(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public final void a(l_2 e) {
        bc_2 future = (bc_2) e;

        ConnectionManager m = connection;

        synchronized (m) {
            m.connectFuture = null;
        }

        boolean success = future.f();

        // 2: connected, 0: failed
        int connection = (success ? 2 : 0);

        if (connection == 0 && future.c().c() != null) {
            future.c().c().toString();
        }
        if (m.state.get() == 1) {
            if (connection == 2) {
                m.state.set(2);
                synchronized (m) {
                    m.channel = future.c();
                }
                if (m.listener != null) {
                    m.listener.onStateChanged(2);
                }
            } else {
                m.disconnectAndNotify();
            }
        } else if (connection == 2) {
            // no longer connecting: drop the late channel
            future.c().e();
        }
    }
}
