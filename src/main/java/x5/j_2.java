package x5;

/**
 * Type marker for the stream types; it has no members.
 */
public interface j_2<T> {
}
