package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.s;
import com.google.gson.t;

import java.io.IOException;

/**
 * Adapts a tree-style serializer/deserializer as a streaming adapter. Since the tree adapter may be
 * serialization-only or deserialization-only, this class has a facility to lookup a delegate type
 * adapter on demand.
 */
public final class l<T> extends s<T> {
    /**
     * Either the serializer or the deserializer may be null. A null side falls back to the
     * delegate adapter.
     */
    private final q<T> b;
    private final com.google.gson.k<T> c;
    final com.google.gson.f a;
    private final l<T>.a f = new a();
    private final com.google.gson.c.a<T> d;
    private final t e;
    private s<T> g;

    public l(final q<T> serializer,
             final com.google.gson.k<T> deserializer,
             final com.google.gson.f gson,
             final com.google.gson.c.a<T> type,
             final t factory) {
        this.b = serializer;
        this.c = deserializer;
        this.a = gson;
        this.d = type;
        this.e = factory;
    }

    @Override
    public T b(final com.google.gson.stream.a in) throws IOException {
        // Deserialization-only adapters aside, a missing deserializer means the whole value goes
        // to the delegate.
        if (c == null) {
            return b().b(in);
        }

        final com.google.gson.l value = com.google.gson.b.k.a(in);
        if (value.j()) {
            return null;
        }

        // The type and the shared context are passed along with the parsed tree.
        return c.a(value, d.b(), f);
    }

    @Override
    public void a(final com.google.gson.stream.c out, final T value) throws IOException {
        if (b == null) {
            b().a(out, value);
            return;
        }

        // A null value never reaches the serializer.
        if (value == null) {
            out.f();
            return;
        }

        final com.google.gson.l tree = b.a(value, d.b(), f);
        com.google.gson.b.k.a(tree, out);
    }

    private s<T> b() {
        // The delegate adapter is looked up lazily on first use.
        s<T> result = g;
        // Looked up at most once per instance when used from one thread, using the factory and
        // type given at construction.
        return result != null ? result : (g = a.a(e, d));
    }

    /**
     * The context we give to both the serializer and the deserializer.
     */
    private final class a implements com.google.gson.j, p {
    }
}
