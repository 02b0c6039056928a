package app.stream.types;

/**
 * A flow of items of type T, the base of IndexedFlow; it has no members.
 */
public interface Flow<T> {
}
