package unnamed;

public final class SelectableBuilder extends ProtoBuilder implements SelectionMarker {
   /**
    * Any variant other than 1 or 2, including 0 and negatives, falls back to DefaultMessage.
    */
   public SelectableBuilder(int variant) {
      // Starts from the default message that belongs to the given variant.
      super(variant == 1
              ? SettingsMessage.getDefaultInstance()
              : variant == 2 ? AlternateMessage.getDefaultInstance() : DefaultMessage.getDefaultInstance());
   }
}
