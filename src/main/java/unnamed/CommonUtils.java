/*
 * Gathers static helpers: log formatting for queued tasks, Kotlin-style range and list builders,
 * integer and enum conversions, Bundle reads and writes, and an Android resource lookup. Instances
 * also act as a TargetAction, a CollectionFactory and a ValueSource. DEFAULT and SHARED are two
 * separate instances.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class CommonUtils implements TargetAction, CollectionFactory, ValueSource {
  public static final CommonUtils DEFAULT = new CommonUtils();
  public static final CommonUtils SHARED = new CommonUtils();
  public static final IndexedHandler HANDLER = new IndexedHandler(0);

  public CommonUtils() {}

  public CommonUtils(CreationMarker marker) {}

  public static final void logTask(QueuedTask task, WorkQueue queue, String message) {
    WorkRunner.Shared shared = WorkRunner.SHARED;
    Logger logger = WorkRunner.LOGGER;
    String queueName = queue.name;
    // Left-aligns the message and pads it to 22 characters so task names line up in the log. The
    // line is written only when the logger accepts FINE, but the formatting runs either way.
    String padded = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
    NullChecks.checkExpressionNotNull(padded, "java.lang.String.format(format, *args)");
    logger.fine(queueName + " " + padded + ": " + task.name);
  }

  /**
   * Builds a descending progression with step -1 that includes both ends. It is empty when from is
   * below to.
   */
  public static final kotlin.ranges.IntProgression downTo(int from, int to) {
    return kotlin.ranges.IntProgression.Companion.fromClosedRange(from, to, -1);
  }

  public static int dpToPx(Context context, float dp) {
    // Adds 0.5 before truncating, so positive results round to the nearest pixel. For example,
    // density 1.5 and 3 dp give 4.5 + 0.5 = 5.0, so 5.
    return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
  }

  /** Formats nanoseconds rounded to seconds, milliseconds or microseconds, padded to six characters. */
  public static final String formatDuration(long nanos) {
    StringBuilder builder;
    long rounded;
    // Each band adds or subtracts half a unit before integer division, and Java truncates toward
    // zero, so values round to nearest with halves going away from zero. The ±999500 and
    // ±999500000 thresholds switch to the larger unit once rounding would reach 1000. For example,
    // 1499999 ns gives (1499999 + 500000) / 1000000 = 1, so "1 ms".
    if (nanos > -999500000) {
      long roundedMillis;
      if (nanos > -999500) {
        long roundedMicros;
        // Zero lands here and prints as 0 µs, because (0 - 500) / 1000 truncates to 0. As another
        // example, -1500 gives -2000 / 1000 = -2 µs.
        if (nanos <= 0L) {
          builder = new StringBuilder();
          roundedMicros = nanos - 500;
          builder.append(roundedMicros / 1000);
          builder.append(" \u00b5s");
        } else if (nanos >= 999500) {
          if (nanos < 999500000) {
            builder = new StringBuilder();
            roundedMillis = nanos + 500000;
            builder.append(roundedMillis / 1000000);
            builder.append(" ms");
          } else {
            builder = new StringBuilder();
            rounded = nanos + 500000000;
            builder.append(rounded / 1000000000);
            // The seconds suffix carries a trailing space so it is three characters wide, like "
            // ms" and " µs".
            builder.append(" s ");
          }
        } else {
          builder = new StringBuilder();
          roundedMicros = nanos + 500;
          builder.append(roundedMicros / 1000);
          builder.append(" \u00b5s");
        }
      } else {
        builder = new StringBuilder();
        roundedMillis = nanos - 500000;
        builder.append(roundedMillis / 1000000);
        builder.append(" ms");
      }
    } else {
      builder = new StringBuilder();
      rounded = nanos - 500000000;
      builder.append(rounded / 1000000000);
      builder.append(" s ");
    }
    // %6s right-aligns to at least six characters, so "1 ms" becomes "  1 ms". Longer strings are
    // not cut.
    String result = String.format("%6s", Arrays.copyOf(new Object[]{builder.toString()}, 1));
    NullChecks.checkExpressionNotNull(result, "java.lang.String.format(format, *args)");
    return result;
  }

  public static final List listOf(Object element) {
    List list = Collections.singletonList(element);
    NullChecks.checkExpressionNotNull(list, "singletonList(element)");
    return list;
  }

  public static final List listOfNotNull(Object... elements) {
    // Skips null elements and keeps the rest in order, returning a new mutable ArrayList.
    ArrayList list = new ArrayList<>();
    for (Object element : elements) {
      if (element != null) {
        list.add(element);
      }
    }
    return list;
  }

  /**
   * Replaces an empty list with Kotlin's shared empty list and a one-element list with a
   * singleton. Longer lists are returned as given.
   */
  public static final List optimizeReadOnlyList(List list) {
    int size = list.size();
    if (size != 0) {
      if (size == 1) {
        list = listOf(list.get(0));
      }
    } else {
      list = kotlin.collections.CollectionsKt.emptyList();
    }
    return list;
  }

  /**
   * Keeps the range's ends and direction but uses the new step size, negated for a descending
   * range. A step of zero or less throws IllegalArgumentException. For example, 10 downTo 1 with
   * step 3 becomes step -3, giving 10, 7, 4, 1.
   */
  public static final kotlin.ranges.IntProgression step(kotlin.ranges.IntProgression range, int step) {
    NullChecks.checkParameterNotNull(range, "<this>");
    int positive = step > 0 ? 1 : 0;
    Integer boxedStep = step;
    NullChecks.checkParameterNotNull(boxedStep, "step");
    if (positive == 0) {
      throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + ".");
    }
    int first = range.getFirst();
    int last = range.getLast();
    int newStep = range.getStep() <= 0 ? -step : step;
    return kotlin.ranges.IntProgression.Companion.fromClosedRange(first, last, newStep);
  }

  public static final void throwIndexOverflow() {
    throw new ArithmeticException("Index overflow has happened.");
  }

  public static final kotlin.ranges.IntRange until(int from, int to) {
    // When to is Integer.MIN_VALUE, to - 1 would overflow, so the empty range is returned.
    // Otherwise the range runs from from through to - 1; for example, until(0, 3) is 0..2.
    if (to <= Integer.MIN_VALUE) {
      kotlin.ranges.IntRange.Companion companion = kotlin.ranges.IntRange.Companion;
      return companion.getEMPTY();
    }
    return new kotlin.ranges.IntRange(from, to - 1);
  }

  /** Value 1 is the unknown value; other values are shifted down by two. */
  public static int enumNumber(int enumValue) {
    // For example, 2 maps to 0 and 5 maps to 3; values below 1 give negative numbers.
    if (enumValue == 1) {
      throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
    return enumValue - 2;
  }

  public static int checkedToInt(long value) {
    // The cast keeps the low 32 bits, so comparing it with the original long catches any value
    // outside int. For example, 2147483648L becomes Integer.MIN_VALUE and throws.
    int result = (int) value;
    if (result != value) {
      throw new IllegalArgumentException(MessageFormatter.format("Out of range: %s", Long.valueOf(value)));
    }
    return result;
  }

  public static Object getBundleValue(Bundle origin, String key, Class type, Object defaultValue) {
    Object value = origin.get(key);
    if (value == null) {
      return defaultValue;
    }
    if (!type.isAssignableFrom(value.getClass())) {
      throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
          key, type.getCanonicalName(), value.getClass().getCanonicalName()));
    }
    return value;
  }

  /** Maps 0..5 to 2..7; any other value maps to 0. */
  public static int mapIndexToCode(int index) {
    if (index != 0) {
      if (index != 1) {
        if (index != 2) {
          if (index != 3) {
            if (index != 4) {
              if (index != 5) {
                return 0;
              }
              return 7;
            }
            return 6;
          }
          return 5;
        }
        return 4;
      }
      return 3;
    }
    return 2;
  }

  /** Returns the entry of {@code values} at the position where {@code keys} holds {@code key}. */
  public static String lookupMapped(String key, String[] keys, String[] values) {
    // Scans only up to the shorter array, so keys past the end of values never match. A null key
    // matches a null entry, the first match wins, and no match returns null.
    int min = Math.min(keys.length, values.length);
    for (int i = 0; i < min; i++) {
      String candidate = keys[i];
      if (key == null && candidate == null || key != null && key.equals(candidate)) {
        return values[i];
      }
    }
    return null;
  }

  /**
   * Stores the value under the single key "value": Double and Long keep their types, and anything
   * else is stored as its toString(). A null value therefore throws NullPointerException.
   */
  public static void putValue(Bundle bundle, Object value) {
    if (value instanceof Double) {
      bundle.putDouble("value", (Double) value);
      return;
    }
    if (value instanceof Long) {
      bundle.putLong("value", (Long) value);
      return;
    }
    bundle.putString("value", value.toString());
  }

  public static String getGoogleAppId(Context context, String serviceIdentifier, String resName) {
    Objects.requireNonNull(context, "null reference");
    Resources resources = context.getResources();
    // Looks up the google_app_id string in resName's package, or in the context's own package when
    // resName is null or empty.
    int identifier = resources.getIdentifier("google_app_id", "string",
        TextUtils.isEmpty(resName) ? context.getPackageName() : resName);
    String appId = null;
    // An identifier of 0 means no such resource exists. Both that case and a NotFoundException
    // yield null instead of throwing.
    if (identifier != 0) {
      try {
        appId = resources.getString(identifier);
      } catch (Resources.NotFoundException e) {}
    }
    return appId;
  }

  @Override
  public void apply(Object target) {
    ((ActionTarget) target).perform();
  }

  @Override
  public Object create() {
    // Each call returns a new empty set that keeps insertion order.
    return new LinkedHashSet<>();
  }

  @Override
  public Object getValue() {
    FlagGroup defaults = FlagDefaults.VALUE;
    // Narrows the stored long flag to int, so values outside the int range wrap, and returns the
    // result boxed.
    return (int) FlagStore.INSTANCE.get().longValue();
  }
}
