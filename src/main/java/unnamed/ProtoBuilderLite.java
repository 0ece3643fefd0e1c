/*
 * Builder for ProtoMessageLite whose constructors both start from the message's default instance.
 */
package unnamed;

public final class ProtoBuilderLite extends ProtoBuilder implements SelectionMarker {
   public ProtoBuilderLite() {
      super(ProtoMessageLite.defaultInstance());
   }

   public ProtoBuilderLite(CommonUtils commonUtils) {
      super(ProtoMessageLite.defaultInstance());
   }
}
