/*
 * Gson adapter for values declared only as Object. Reading builds generic structures recursively:
 * arrays become ArrayLists, objects become LinkedTreeMaps in key order, and numbers become
 * Doubles. Writing delegates to whatever adapter Gson holds for the value's runtime class.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Adapts types whose static type is only 'Object'. Uses getClass() on
 * serialization and a primitive/Map/List on deserialization.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // Matches only the exact Object type. Returning null for anything else lets Gson fall
      // through to other factories.
      if (type.getRawType() == Object.class) {
        return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
      }
      return null;
    }
  };

  public final Gson gson;

  public ObjectTypeAdapter(Gson gson) {
    this.gson = gson;
  }

  @Override
  public Object read(JsonReader in) throws IOException {
    var token = in.peek();
    // Each case number is a JsonToken ordinal, paired with the reader call that consumes that
    // token. Any other token throws.
    switch (token.ordinal()) {
      case 0 -> {
        List<Object> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
          list.add(read(in));
        }
        in.endArray();
        return list;
      }
      case 2 -> {
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        in.beginObject();
        while (in.hasNext()) {
          // Values are read by recursing into this method. A repeated name overwrites the earlier
          // entry, so the last value wins.
          map.put(in.nextName(), read(in));
        }
        in.endObject();
        return map;
      }
      case 5 -> {
        return in.nextString();
      }
      case 6 -> {
        // Every number comes back as a Double, even an integer, so 3 reads as 3.0.
        return in.nextDouble();
      }
      case 7 -> {
        return in.nextBoolean();
      }
      case 8 -> {
        in.nextNull();
        return null;
      }
      default -> throw new IllegalStateException();
    }
  }

  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    TypeAdapter<Object> typeAdapter = ((TypeAdapter<Object>) gson.getAdapter(value.getClass()));
    // A value whose runtime class is plain Object resolves back to this adapter. Delegating would
    // then recurse forever, so an empty JSON object is written instead.
    if (typeAdapter instanceof ObjectTypeAdapter) {
      out.beginObject();
      out.endObject();
      return;
    }

    typeAdapter.write(out, value);
  }
}
