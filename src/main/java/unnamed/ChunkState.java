/*
 * Mutable state for one chunk, pairing a Listener source and a Transport with a 64-byte BitBuffer
 * and three progress flags that start false.
 */
package unnamed;

public final class ChunkState {
  public final Listener source;
  public final Transport transport;
  public final BitBuffer buffer;
  public boolean headersSent;
  public boolean dataSent;
  public boolean finished;

  public ChunkState(Listener source, Transport transport) {
    this.source = source;
    this.transport = transport;
    this.buffer = new BitBuffer(new byte[64], 64);
  }

}
