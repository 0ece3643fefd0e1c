/*
 * Reports zero windows and zero periods, so no index is ever valid: every index-based lookup
 * throws IndexOutOfBoundsException, while a uid lookup returns -1 instead of throwing.
 */
package unnamed;

/**
 * A timeline with no periods. The timeline is immutable.
 */
public final class EmptyTimeline extends OldTimeline {

  @Override
  public final int getIndexOfPeriod(Object uid) {
    // With no periods, no uid can match, so -1 is always the not-found answer.
    return -1;
  }

  @Override
  public final int getWindowCount() {
    return 0;
  }

  @Override
  public final int getPeriodCount() {
    return 0;
  }

  @Override
  public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
    // Any index is out of range when the period count is zero, including 0.
    throw new IndexOutOfBoundsException();
  }

  @Override
  public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    throw new IndexOutOfBoundsException();
  }

  @Override
  public final Object getUidOfPeriod(int periodIndex) {
    throw new IndexOutOfBoundsException();
  }
}
