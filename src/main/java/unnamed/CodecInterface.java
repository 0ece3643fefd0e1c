/*
 * Declares a codec contract whose methods take the same shapes as android.media.MediaCodec's
 * buffer API: input and output ByteBuffers addressed by index, plain and encrypted input queueing,
 * output release with or without rendering, an output Surface, parameters, and a lifecycle through
 * start, isRunning and release.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import java.nio.ByteBuffer;

public interface CodecInterface {
  ByteBuffer getInputBuffer(int paramInt);
  void releaseOutputBuffer(int paramInt);
  void queueInputBuffer(int paramInt1, int paramInt2, int paramInt3, long paramLong, int paramInt4);
  MediaFormat getOutputFormat();
  void releaseOutputBufferRender(int paramInt, boolean paramBoolean);
  void setParameters(Bundle paramBundle);
  void queueSecureInputBuffer(int paramInt1, int paramInt2, CryptoInfoHolder paramCryptoInfo, long paramLong, int paramInt3);
  void start();
  void setOutputSurface(Surface paramSurface);
  int dequeueOutputBuffer(MediaCodec.BufferInfo paramBufferInfo);
  void setRenderTime(int paramInt, long paramLong);
  void release();
  boolean isRunning();
  ByteBuffer getOutputBuffer(int paramInt);
  int getBufferCount();
}
