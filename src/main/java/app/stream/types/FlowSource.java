package app.stream.types;

import x5.f_2;

/**
 * Exposes the underlying f_2 for items of type T.
 */
public interface FlowSource<T> {
	f_2<T> getSource();
}
