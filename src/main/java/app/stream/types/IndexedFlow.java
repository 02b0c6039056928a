package app.stream.types;

import app.stream.types.j_2;

public interface IndexedFlow<T> extends

		j_2<T> {
	/**
	 * Maps an input index to the matching index of this flow.
	 */
	int mapIndex(int inputIndex);
}
