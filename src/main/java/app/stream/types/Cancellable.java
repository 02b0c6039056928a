package app.stream.types;

/**
 * Marks a flow that can be cancelled, as ConditionalPublisher is through its
 * ReactiveSubscription; it has no members.
 */
public interface Cancellable {
}
