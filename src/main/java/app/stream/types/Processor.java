package app.stream.types;

/**
 * What handles items of type T (see ProcessorSource); it has no members.
 */
public interface Processor<T> {
}
