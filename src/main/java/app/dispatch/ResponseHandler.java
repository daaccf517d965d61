package app.dispatch;

import app.incoming.Response;

/** Acts on one kind of parsed incoming packet. */
public abstract class ResponseHandler {

    public abstract void handle(Response response);
}
