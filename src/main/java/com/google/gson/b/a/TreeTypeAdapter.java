/*
 * Bridges a tree-based serializer and deserializer to the streaming TypeAdapter API: read parses
 * the stream into a JsonElement and hands it to the deserializer, while write asks the serializer
 * for a tree and streams that tree out. When either side is null, that direction goes to a
 * delegate adapter that Gson looks up past the given factory and that is cached after the first
 * lookup. The inner context lets the serializer and deserializer call back into the same Gson
 * instance for nested values.
 */
package com.google.gson.b.a;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Adapts a tree-style serializer/deserializer as a streaming adapter. Since the tree adapter may be
 * serialization-only or deserialization-only, this class has a facility to lookup a delegate type
 * adapter on demand.
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    private final JsonSerializer<T> serializer;
    private final com.google.gson.JsonDeserializer<T> deserializer;
    final com.google.gson.Gson gson;
    private final TreeTypeAdapter<T>.GsonContextImpl context = new GsonContextImpl();
    private final com.google.gson.reflect.TypeToken<T> typeToken;
    /**
     * Passed to getDelegateAdapter so the lookup skips this factory and returns the next adapter
     * for the type, rather than another adapter from the same factory.
     */
    private final TypeAdapterFactory skipPast;
    private TypeAdapter<T> delegate;

    public TreeTypeAdapter(final JsonSerializer<T> serializer,
             final com.google.gson.JsonDeserializer<T> deserializer,
             final com.google.gson.Gson gson,
             final com.google.gson.reflect.TypeToken<T> type,
             final TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = type;
        this.skipPast = factory;
    }

    @Override
    public T read(final com.google.gson.stream.JsonReader in) throws IOException {
        if (deserializer == null) {
            return delegate().read(in);
        }

        final com.google.gson.JsonElement value = com.google.gson.internal.Streams.parse(in);
        // A JSON null becomes a Java null without calling the deserializer, so the deserializer is
        // never handed a JsonNull.
        if (value.isJsonNull()) {
            return null;
        }

        return deserializer.deserialize(value, typeToken.getType(), context);
    }

    @Override
    public void write(final com.google.gson.stream.JsonWriter out, final T value) throws IOException {
        if (serializer == null) {
            delegate().write(out, value);
            return;
        }

        // Null values are written as JSON null directly, so the serializer is only ever called
        // with a non-null value.
        if (value == null) {
            out.nullValue();
            return;
        }

        final com.google.gson.JsonElement tree = serializer.serialize(value, typeToken.getType(), context);
        com.google.gson.internal.Streams.write(tree, out);
    }

    private TypeAdapter<T> delegate() {
        // The delegate adapter is looked up lazily on first use.
        TypeAdapter<T> result = delegate;
        return result != null ? result : (delegate = gson.getDelegateAdapter(skipPast, typeToken));
    }

    /**
     * The context we give to both the serializer and the deserializer.
     */
    private final class GsonContextImpl implements com.google.gson.JsonDeserializationContext, JsonSerializationContext {
        @Override
        public com.google.gson.JsonElement serialize(final Object src) {
            // The type is taken from the runtime class of src; the two-argument form below uses
            // the caller's type instead, which is what keeps generic type arguments.
            return gson.toJsonTree(src);
        }

        @Override
        public com.google.gson.JsonElement serialize(final Object src, final Type typeOfSrc) {
            return gson.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R deserialize(final com.google.gson.JsonElement json, final Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }
    }
}
