/*
 * Holds an owner plus first and last times in ms, both starting at -1.
 */
package unnamed;

public final class TimeTracker {
  public final TrackerOwner owner;
  public long firstTimeMs;
  public long lastTimeMs;

  public TimeTracker(TrackerOwner owner) {
    this.owner = owner;
    this.firstTimeMs = -1;
    this.lastTimeMs = -1;
  }
}
