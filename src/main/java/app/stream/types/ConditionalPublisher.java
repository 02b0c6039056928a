/*
 * Combines IndexedFlow with ReactiveSubscription's request and cancel, declaring no members of its
 * own.
 */
package app.stream.types;

import app.stream.reactive.ReactiveSubscription;

public interface ConditionalPublisher<T> extends
		
		IndexedFlow<T>, ReactiveSubscription {
}
