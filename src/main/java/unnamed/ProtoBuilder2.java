/*
 * Builder for ProtoMessage2 that starts from the default instance; clearValue resets the value of
 * the message being built.
 */
package unnamed;

public final class ProtoBuilder2 extends ProtoBuilder implements SelectionMarker {
   public ProtoBuilder2() {
      super(ProtoMessage2.defaultInstance());
   }

   public ProtoBuilder2(Config config) {
      super(ProtoMessage2.defaultInstance());
   }

   public final ProtoBuilder2 clearValue() {
      // copy the shared message before changing it
      if (isBuilt) {
         copyOnWrite();
         isBuilt = false;
      }
      ProtoMessage2.clearValue((ProtoMessage2)instance);
      // Returns this builder so calls can be chained.
      return this;
   }
}
