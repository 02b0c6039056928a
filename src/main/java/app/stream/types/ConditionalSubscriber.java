package app.stream.types;

import app.stream.reactive.ReactiveSubscriber;

/**
 * Subscriber that can accept or reject an offered item.
 */
public interface ConditionalSubscriber<T> extends ReactiveSubscriber<T> {
	/**
	 * Offers an item; returns whether it was accepted.
	 */
	boolean accept(T item);
}
