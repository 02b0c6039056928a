package app.stream.reactive;

/**
 * Publisher of items to subscribers.
 *
 * @param <T> item type
 */
public interface ReactivePublisher<T> {
	/**
	 * Subscribe a subscriber to this publisher.
	 * @param subscriber the subscriber to receive signals
	 */
	void subscribe(ReactiveSubscriber<? super T> subscriber);
}
