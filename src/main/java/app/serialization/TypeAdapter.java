/*
 * Base for converting a value of type T to and from Gson's streaming JSON. Subclasses implement
 * write and read. nullSafe wraps an adapter so that JSON null maps to Java null. toJsonTree runs
 * write against an in-memory tree writer and returns a JsonElement instead of text.
 */
package app.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in) throws IOException ;

    /**
     * The anonymous subclass forwards non-null work to the enclosing adapter through
     * TypeAdapter.this, so the wrapped adapter never receives a null value or a NULL token.
     */
    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }
            @Override public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }

    /**
     * Converts {@code value} to a JSON tree.
     *
     * @param value the Java object to convert. May be null.
     *
     * @return the converted JSON tree.
     */
    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            // IOException is checked, so it is rethrown wrapped in Gson's unchecked
            // JsonIOException.
            throw new JsonIOException(e);
        }
    }
}
