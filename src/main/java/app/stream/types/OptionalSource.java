package app.stream.types;

/**
 * Returns the OptionalFlow carrying items of type T.
 */
public interface OptionalSource<T> {
	OptionalFlow<T> getFlow();
}
