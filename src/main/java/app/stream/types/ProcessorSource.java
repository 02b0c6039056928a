package app.stream.types;

import x5.j_2;

/**
 * Returns the j_2 that handles items of type T.
 */
public interface ProcessorSource<T> {
	j_2<T> getProcessor();
}
