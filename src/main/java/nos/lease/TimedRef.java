package nos.lease;

/**
 * A lease paired with a timestamp.
 */
final public class TimedRef {
	/**
	 * Stays zero until set elsewhere; the constructor stores only the target.
	 */
	long timestamp;
	Lease target;

	TimedRef(Lease target)
	{
		this.target=target;
	}	
}
