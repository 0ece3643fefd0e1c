/*
 * Builder that starts from the empty default message in both constructors; the options argument
 * has no effect on the result.
 */
package unnamed;

public final class ConcreteMessageBuilder extends MessageBuilder
        implements MessageBuilderContract {

    public ConcreteMessageBuilder() {
        super(MessageDefaults.emptyMessage());
    }

    public ConcreteMessageBuilder(BuilderOptions options) {
        super(MessageDefaults.emptyMessage());
    }
}
