package app.stream.reactive;

/**
 * Receiver of the signals sent by a publisher.
 *
 * @param <T> item type
 */
public interface ReactiveSubscriber<T> {
	/**
	 * Signal that the subscription has started.
	 * @param subscription subscription handle for requesting/canceling
	 */
	void onSubscribe(ReactiveSubscription subscription);

	/** Receive the next item. */
	void onNext(T item);

	/** Signal a terminal error. */
	void onError(Throwable t);

	/** Signal successful completion. */
	void onComplete();
}
