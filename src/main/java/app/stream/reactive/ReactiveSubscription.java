package app.stream.reactive;

/**
 * Handle linking a subscriber to a publisher.
 */
public interface ReactiveSubscription {
	/** Request n more items from the publisher. */
	void request(long n);

	/** Cancel the subscription and stop further delivery. */
	void cancel();
}
