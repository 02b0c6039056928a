package app.stream.types;

import x5.i_2;

/**
 * Subscriber that can accept or reject an offered item.
 */
public interface ConditionalSubscriber<T> extends i_2<T> {
	/**
	 * Offers an item; returns whether it was accepted.
	 */
	boolean accept(T item);
}
