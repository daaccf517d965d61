/*
 * On success, applies a session list update to PendingItems according to its type: 1 goes to
 * setItems, 2 to addAll and 3 to replace. Other types and failed responses are ignored.
 */
package app.handler;

import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.response.SessionListPacket;
import session.PendingItems;

public final class SessionEventHandler extends ResponseHandler {

    @Override
    public final void handle(Response response) {
        if (response.isSuccess()) {
            SessionListPacket p = (SessionListPacket) response;
            switch (p.type) {
                case 1: {
                    PendingItems.setItems(p.items);
                    break;
                }
                case 2: {
                    PendingItems.addAll(p.items);
                    break;
                }
                case 3: {
                    PendingItems.replace(p.items);
                    break;
                }
            }
        }
    }
}
