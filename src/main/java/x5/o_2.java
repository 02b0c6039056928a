package x5;

/**
 * Type marker for the stream types; it has no members.
 */
public interface o_2<T> {
}
