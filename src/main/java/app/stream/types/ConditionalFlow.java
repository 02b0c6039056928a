package app.stream.types;

/**
 * Marker combining IndexedFlow with Cancellable; it adds no members of its own.
 */
public interface ConditionalFlow<T> extends IndexedFlow<T>, Cancellable {
}
