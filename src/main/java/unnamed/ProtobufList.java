/*
 * List extension with raw access, byte-block appends and an unmodifiable view.
 */
package unnamed;

import java.util.List;

public interface ProtobufList extends List {

  Object getRaw(int index);

  void addBytes(ByteBlock bytes);

  ProtobufList unmodifiableView();

  List underlyingElements();
}
