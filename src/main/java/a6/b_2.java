package a6;

/**
 * Type marker for the stream types; it has no members.
 */
public interface b_2<T> {
}
