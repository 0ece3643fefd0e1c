/*
 * A protobuf-lite message with a count, an extras byte string and a timestamp. It shares one
 * default instance, which is registered with GeneratedMessageLite when the class loads.
 */
package unnamed;

public final class ProtoSettings4 extends GeneratedMessageLite implements MessageLiteOrBuilder {
   private static final ProtoSettings4 DEFAULT_INSTANCE = new ProtoSettings4();
   private int bitField0_;
   private int count_;
   private ByteString extras_ = ByteString.EMPTY;
   private long timestamp_;

   static {
      GeneratedMessageLite.registerDefaultInstance(ProtoSettings4.class, DEFAULT_INSTANCE);
   }

   public static ProtoSettings4 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // Code 1 yields the byte 1 and code 3 a RawMessageInfo over the default instance. Code 4
      // gives a new empty message, 5 a ProtoParser, 6 the shared default, and any other code gives
      // null.
      switch(method) {
      case 1:
         return (byte)1;
      case 3:
         Object[] objects = {"", "", ProtoSettings4Verifier.INSTANCE, "", ""};
         ProtoSettings4 defaultInstance = DEFAULT_INSTANCE;
         return new RawMessageInfo(defaultInstance, "", objects);
      case 4:
         return new ProtoSettings4();
      case 5:
         return new ProtoParser(2);
      case 6:
         return DEFAULT_INSTANCE;
      default:
         return null;
      }
   }
}
