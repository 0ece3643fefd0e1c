/*
 * Static helpers for bundles, request lists, logging and naming operation codes, plus two instance
 * methods: one steps a Cursor, and one reads a JSON file entry into a (filename, bytes) Pair. The
 * three static instances are created alike and hold no state.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Pair;

import java.io.IOException;
import java.util.Objects;

public final class FileEntryTypeAdapter implements ContextHolder.ContextSource
{
	public static final FileEntryTypeAdapter INSTANCE_ONE;
	public static final FileEntryTypeAdapter INSTANCE_TWO;
	public static final FileEntryTypeAdapter INSTANCE_THREE;

	public static Bundle createBundle(final String key, final String msg)
	{
		final Bundle bundle = new Bundle();
		bundle.putString(key, msg);
		return bundle;
	}

	/**
	 * Wraps key, parameter and params in one AdRequest2 and appends it to the list the caller
	 * passes in.
	 */
	public static void addEntry(final String key, final String parameter, final AdRequestParams params, final AdRequestList list)
	{
		list.add(new AdRequest2(key, parameter, params));
	}

	/**
	 * The builder is changed in place: n is appended to whatever it already holds, and the whole
	 * text is logged under tag s.
	 */
	public static void appendAndLog(final StringBuilder sb, final int n, final String s)
	{
		sb.append(n);
		Logger2.log(s, sb.toString());
	}

	/**
	 * Codes 1 to 5 map to operation names; any other value, including 0 or a negative one, gives
	 * the four-letter string "null" rather than a null reference.
	 */
	public static String operationName(final int n)
	{
		if (n == 1)
		{
			return "MERGE";
		}
		if (n == 2)
		{
			return "ADD";
		}
		if (n == 3)
		{
			return "SUBTRACT";
		}
		if (n == 4)
		{
			return "INTERSECT";
		}
		if (n == 5)
		{
			return "EXCLUDE_INTERSECTIONS";
		}
		return "null";
	}

	/** Cursor step of the library copy this file came from. */
	public Object moveToNext2(final Object o)
	{
		return ((Cursor)o).moveToNext();
	}

	/** Reads a {"filename", "contents"(base64)} entry as a (filename, bytes) pair. */
	public Object readFromJson(final JsonReader jsonReader) throws IOException
	{
		jsonReader.beginObject();
		String filename = null;
		byte[] contents = null;
		while (jsonReader.hasNext())
		{
			final String name = jsonReader.nextName();
			Objects.requireNonNull(name);
			if (!name.equals("filename"))
			{
				if (!name.equals("contents"))
				{
					jsonReader.skipValue();
					continue;
				}
				// Flag 2 is Base64.NO_WRAP, and malformed base64 makes decode throw
				// IllegalArgumentException; if a name repeats, its last value wins.
				contents = Base64.decode(jsonReader.nextString(), 2);
				Objects.requireNonNull(contents, "Null contents");
				continue;
			}
			filename = jsonReader.nextString();
			Objects.requireNonNull(filename, "Null filename");
		}
		jsonReader.endObject();
		// Collects every absent property so that one error names them all, e.g. neither present
		// gives "Missing required properties: filename contents".
		String missing;
		if (filename == null)
		{
			missing = " filename";
		}
		else
		{
			missing = "";
		}
		if (contents == null)
		{
			missing = missing + " contents";
		}
		if (!missing.isEmpty())
		{
			throw new IllegalStateException("Missing required properties:" + missing);
		}
		return new Pair<>(filename, contents);
	}

	static {
		INSTANCE_ONE = new FileEntryTypeAdapter();
		INSTANCE_TWO = new FileEntryTypeAdapter();
		INSTANCE_THREE = new FileEntryTypeAdapter();
	}
}
