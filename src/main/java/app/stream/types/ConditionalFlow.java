package app.stream.types;

/**
 * Marker combining IndexedFlow with a6.b_2; it adds no members of its own.
 */
public interface ConditionalFlow<T> extends IndexedFlow<T>, a6.b_2 {
}
