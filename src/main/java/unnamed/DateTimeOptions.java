/*
 * Immutable pair of an optional seconds value and an optional time zone, where DEFAULT leaves both
 * unset.
 */
package unnamed;

import java.util.TimeZone;

public class DateTimeOptions {
  public static final DateTimeOptions DEFAULT = new DateTimeOptions(null, null);

  public final Long seconds;
  public final TimeZone zone;

  public DateTimeOptions(Long seconds, TimeZone zone) {
    this.seconds = seconds;
    this.zone = zone;
  }
}
