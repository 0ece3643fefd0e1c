package unnamed;

import java.util.TimeZone;

/**
 * DEFAULT carries no seconds value and no time zone.
 */
public class DateTimeOptions {
  public static final DateTimeOptions DEFAULT = new DateTimeOptions(null, null);

  public final Long seconds = null;
  public final TimeZone zone = null;

  public DateTimeOptions(Long seconds, TimeZone zone) {}
}
