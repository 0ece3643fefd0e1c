/*
 * Runs the delegate's factory inside a trace section named sectionName; the finally block ends the
 * section even when the factory throws.
 */
package unnamed;

import android.os.Trace;

public final class TracedInterceptor implements jq {
  public final String sectionName;
  public final ChainLink delegate;

  public TracedInterceptor(String str, ChainLink chainLink) {
    sectionName = str;
    delegate = chainLink;
  }

  @Override
  public final Object c(hq container) {
    String str = sectionName;
    ChainLink chainLink = delegate;
    try {
      Trace.beginSection(str);
      return chainLink.factory.c(container);
    } finally {
      Trace.endSection();
    }
  }
}
