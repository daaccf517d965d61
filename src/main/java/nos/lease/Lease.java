package nos.lease;

/** Opaque handle of a running background transfer, kept in a table of running tasks. */
public final class Lease {

    final Object task;

    public Lease(Object task) {
        this.task = task;
    }

    /** This handle stamped with the current time. */
    public TimedRef toTimedRef() {
        TimedRef ref = new TimedRef(this);
        ref.timestamp = System.currentTimeMillis();
        return ref;
    }
}
