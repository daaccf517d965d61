package app.request;

/** A call that can be stopped, e.g. an upload; abort runs the owner's stop action once. */
public class AbortableCall<T> extends Call<T> {

    private Runnable abortAction;

    public AbortableCall(Runnable abortAction) {
        this.abortAction = abortAction;
    }

    public void abort() {
        Runnable action;
        synchronized (this) {
            action = abortAction;
            abortAction = null;
        }
        if (action != null) {
            action.run();
        }
    }
}
