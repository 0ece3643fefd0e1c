/*
 * Immutable key that pairs a request target with a start and an end value.
 */
package unnamed;

public final class RequestKey {

  public final RequestTarget source;
  public final long start;
  public final long end;

  public RequestKey(RequestTarget source, long start, long end) {
    this.source = source;
    this.start = start;
    this.end = end;
  }
}
