/*
 * Media extractor contract: sniff tests an input, init binds an output surface, read consumes
 * input, and seek repositions.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public interface MediaExtractor {

  boolean sniff(MediaInput input) throws EOFException;

  void seek(long offset, long timeUs);

  int read(MediaInput input, SeekRequest seekRequest) throws IOException;

  void init(RenderSurface output);
}
