package app.stream.types;

import x5.o_2;

/**
 * Returns the o_2 flow carrying items of type T.
 */
public interface OptionalSource<T> {
	o_2<T> getFlow();
}
