/*
 * Declares a byte output that is also a WritableByteChannel; each write method returns a ByteSink
 * so calls can be chained, and buffer() exposes the SinkBuffer behind it.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface ByteSink extends DataSink, WritableByteChannel {
    ByteSink write(byte[] bArr);

    ByteSink writeByteString(ByteBlock byteString);

    ByteSink writeDecimalInt(int i);

    ByteSink writeDecimalLong(long j);

    ByteSink writeInt(int i);

    ByteSink writeLittleEndianInt(int i);

    ByteSink writeLittleEndianLong(long j);

    ByteSink writeRange(byte[] bArr, int i, int i2);

    ByteSink writeUtf8(String str);

    SinkBuffer buffer();

    @Override
    void flush();
}
