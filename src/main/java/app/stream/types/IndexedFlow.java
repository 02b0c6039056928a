/*
 * Adds to Flow a single method, mapIndex, mapping an input index to an int.
 */
package app.stream.types;

public interface IndexedFlow<T> extends

		Flow<T> {
	int mapIndex(int inputIndex);
}
