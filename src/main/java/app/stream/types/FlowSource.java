package app.stream.types;

import app.stream.reactive.ReactivePublisher;

/**
 * Exposes the underlying ReactivePublisher for items of type T.
 */
public interface FlowSource<T> {
	ReactivePublisher<T> getSource();
}
