/*
 * Task that turns a stack trace into a timestamp and a state on a shared message builder. execute
 * passes the elements to the inherited reflected method and parses the returned string into a
 * ParsedKey. Then, holding the builder's lock, it writes the timestamp followed by a state of 1, 2
 * or 3.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class StackTraceEntry extends KeyTask {
    public final StackTraceElement[] elements;

    public StackTraceEntry(TaskContext context, SecureMessageBuilder builder, int requestId, StackTraceElement[] elements) {
        super(context,
                "mKZoVC4c2F/JqX9WIT6IUJ7O1rqDja2RmF+/au0SoJW0hEJbfdMFQna3+PNp9GA3",
                "5YZBRBaKVoc53PJNiLp/sxiQ4sgkDdqNOlYuo9Kj11A=",
                builder, requestId, 45);
        this.elements = elements;
    }

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        if (this.elements != null) {
            // The array is wrapped in an Object[] so the reflective call receives it as one
            // argument instead of spreading it. The null receiver means a static method, and
            // reflection failures propagate to the caller.
            String stackTrace = (String) reflectedMethod.invoke(null, new Object[]{this.elements});
            ParsedKey parsedKey = new ParsedKey(stackTrace);

            synchronized (this.builder) {
                ProtoBuilder builder = this.builder;
                long timestamp = parsedKey.timestamp;
                // A built builder is made mutable and its flag cleared before each write, as
                // before every later write.
                if (builder.built) {
                    builder.ensureMutable();
                    builder.built = false;
                }
                SecureMessage.setTimestamp((SecureMessage) builder.message, timestamp);

                // 1 or 2 for a known boolean value, 3 when no value is present
                if (parsedKey.hasValue) {
                    int i = 1;
                    ProtoBuilder builder2 = this.builder;
                    if (!parsedKey.value.booleanValue()) {
                        i = 2;
                    }
                    if (builder2.built) {
                        builder2.ensureMutable();
                        builder2.built = false;
                    }
                    SecureMessage.setState((SecureMessage) builder2.message, i);
                    return;
                }
                ProtoBuilder builder3 = this.builder;
                if (builder3.built) {
                    builder3.ensureMutable();
                    builder3.built = false;
                }
                SecureMessage.setState((SecureMessage) builder3.message, 3);
            }
        }
    }
}
