package app.stream.types;

/**
 * The flow that an OptionalSource carries; it has no members.
 */
public interface OptionalFlow<T> {
}
