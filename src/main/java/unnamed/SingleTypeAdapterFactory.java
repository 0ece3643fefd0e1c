/*
 * Gson factory that hands the same adapter to two raw classes and declines every other type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Factory that returns one type adapter for either of two types.
 */
public final class SingleTypeAdapterFactory implements TypeAdapterFactory {
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    public SingleTypeAdapterFactory(Class firstType, Class secondType, TypeAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class cls = typeToken.getRawType();
        // Matching is by class identity on the raw type, so subclasses and other types get null,
        // which tells Gson to try the next registered factory.
        return (cls == firstType || cls == secondType) ? adapter : null;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Factory[type=");
        // The names are printed second type first, joined by a plus sign.
        stringBuilder.append(secondType.getName());
        stringBuilder.append("+");
        stringBuilder.append(firstType.getName());
        stringBuilder.append(",adapter=");
        stringBuilder.append(adapter);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
