package app.stream.types;

/**
 * Returns the Processor that handles items of type T.
 */
public interface ProcessorSource<T> {
	Processor<T> getProcessor();
}
