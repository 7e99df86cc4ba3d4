package app.serialization;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for a set of related types.
 */
public interface TypeAdapterFactory {
    /**
     * Returns a type adapter for {@code type}.

     * @param gson a GSON instance to create subsequent type adapters
     * @param type type token
     *
     * @return type adapter
     */
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
