/*
 * Protobuf-style builder that edits a mutable message instance and hands it out on build.
 * buildPartial makes the instance immutable and sets isBuilt. Any later mergeFrom or
 * parsePartialFrom first copies it into a fresh instance, so an already built message is never
 * changed. Message-specific work goes through dynamicMethod calls and the schema registered for
 * the instance's class.
 */
package unnamed;

import java.io.IOException;

public class MessageBuilder<MessageType extends Message<MessageType, BuilderType>,
        BuilderType extends MessageBuilder<MessageType, BuilderType>>
        extends MessageBuilder2<MessageType, BuilderType> {
  public final Message defaultInstance;
  public Message instance;
  public boolean isBuilt;

  /** Constructor for subclasses to create a new builder to create a mutable message. */
  public MessageBuilder(MessageType defaultInstance) {
    this.defaultInstance = defaultInstance;
    instance = (Message) defaultInstance.dynamicMethod(4, null, null);
    isBuilt = false;
  }

  @Override
  public final MessageLiteOrBuilder getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public final MessageBuilder clone() {
    // The clone merges the result of buildPartial. Calling clone therefore also marks this builder
    // as built, and its next edit copies first.
    MessageBuilder builder = (MessageBuilder) defaultInstance.dynamicMethod(5, null, null);
    builder.mergeFrom(buildPartial());
    return builder;
  }

  /** Merges {@code other} into the underlying message instance. */
  public final MessageBuilder mergeFrom(Message other) {
    // An edit after build goes to a fresh copy, leaving the built message untouched.
    if (isBuilt) {
      copyOnWrite();
      isBuilt = false;
    }
    Message instance = this.instance;
    SchemaRegistry.INSTANCE.schemaFor(instance.getClass()).mergeFrom(instance, other);
    return this;
  }

  /**
   * Parses an input {@code byte[]} into the underlying message instance. Parsing starts at
   * {@code offset} and covers {@code length} bytes.
   */
  public final MessageBuilder parsePartialFrom(
      byte[] data, int offset, int length, ExtensionRegistryLite extensionRegistry) {
    try {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }

      try {
        // The schema gets an end bound of offset + length, so offset 3 and length 10 read up to
        // index 13.
        SchemaRegistry.INSTANCE
            .schemaFor(this.instance.getClass())
            .mergeFrom(this.instance, data, offset, offset + length, new ByteReader(extensionRegistry));
        return this;
      } catch (InvalidProtocolBufferException e) {
        throw e;
      } catch (IndexOutOfBoundsException e) {
        throw InvalidProtocolBufferException.truncatedMessage();
      } catch (IOException e) {
        // Reading from a byte array is not expected to throw IOException, so one is wrapped as
        // unchecked.
        throw new RuntimeException("Reading from byte array should not throw IOException.", e);
      }
    } catch (Throwable thrown) {
      // Rethrows the parse exception without declaring it.
      throw sneakyThrow(thrown);
    }
  }

  public final MessageType build() {
    MessageType result = buildPartial();
    // The cached initialization byte is checked first: 1 returns the result at once and 0 throws
    // at once. Any other value triggers a full schema check, whose outcome is passed back through
    // dynamicMethod before the method returns or throws.
    byte memoizedIsInitialized = (Byte) result.dynamicMethod(1, null, null);
    if (memoizedIsInitialized != 1) {
      if (memoizedIsInitialized != 0) {
        boolean isInitialized =
            SchemaRegistry.INSTANCE.schemaFor(result.getClass()).isInitialized(result);
        result.dynamicMethod(2, isInitialized ? result : null, null);
        if (isInitialized) {
          return result;
        }
      }
      throw new UninitializedMessageException();
    }
    return result;
  }

  public MessageType buildPartial() {
    // Repeated calls return the same instance without making it immutable again.
    if (isBuilt) {
      return (MessageType) instance;
    }

    Message finished = instance;
    SchemaRegistry.INSTANCE.schemaFor(finished.getClass()).makeImmutable(finished);
    isBuilt = true;
    return (MessageType) instance;
  }

  /** Prepares the builder for modification by copying the current state to a new instance. */
  public void copyOnWrite() {
    // Copies the current, possibly immutable, instance into a new one and swaps it in. Callers
    // reset isBuilt themselves.
    Message newInstance = (Message) instance.dynamicMethod(4, null, null);
    Message oldInstance = instance;
    SchemaRegistry.INSTANCE.schemaFor(newInstance.getClass()).mergeFrom(newInstance, oldInstance);
    instance = newInstance;
  }

  /**
   * The generic cast lets a checked exception escape without a throws clause. The return type lets
   * callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
