/*
 * Tests TreeTypeAdapter with a serializer and a deserializer that rename P's fields to name and
 * nested. The JSON therefore shows which path ran: the tree-based pair, or the reflective delegate
 * that keeps the field names n and q.
 */
package com.google.gson.b.a;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import org.junit.Test;

public class TreeTypeAdapterTest {
    static class Q { int v; }

    static class P { String n; Q q; }

    private static final Gson GSON = new Gson();
    private static final TypeToken<P> TYPE = TypeToken.get(P.class);
    /**
     * It is not registered with GSON, so the delegate lookup skips none of GSON's factories and
     * falls through to the reflective adapter, as the fallback test shows.
     */
    private static final TypeAdapterFactory NONE = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return null;
        }
    };

    private static final JsonSerializer<P> SER = (p, type, c) -> {
        JsonObject o = new JsonObject();
        o.add("name", c.serialize(p.n));
        // The nested Q goes through the context, which hands it back to GSON's own adapter for Q.
        o.add("nested", c.serialize(p.q, Q.class));
        return o;
    };

    private static final JsonDeserializer<P> DES = (json, type, c) -> {
        JsonObject o = json.getAsJsonObject();
        P p = new P();
        p.n = o.get("name").getAsString();
        p.q = c.deserialize(o.get("nested"), Q.class);
        return p;
    };

    private static P p(String n, int v) {
        P p = new P();
        p.n = n;
        p.q = new Q();
        p.q.v = v;
        return p;
    }

    @Test
    public void roundTripsThroughTreeSidesUsingContextAndKeepsNull() throws Exception {
        TreeTypeAdapter<P> adapter = new TreeTypeAdapter<>(SER, DES, GSON, TYPE, NONE);
        String json = adapter.toJson(p("x", 3));
        assertEquals("{\"name\":\"x\",\"nested\":{\"v\":3}}", json);
        P back = adapter.fromJson(json);
        assertEquals("x", back.n);
        assertEquals(3, back.q.v);
        // The adapter writes and reads null itself: SER would fail on p.n, and DES would fail
        // calling getAsJsonObject on a JSON null.
        assertEquals("null", adapter.toJson(null));
        assertNull(adapter.fromJson("null"));
    }

    @Test
    public void missingSideFallsBackToDelegate() throws Exception {
        // With no deserializer, reading falls to the delegate, so the input uses n and q; desOnly
        // below shows the same for writing.
        TreeTypeAdapter<P> serOnly = new TreeTypeAdapter<>(SER, null, GSON, TYPE, NONE);
        P read = serOnly.fromJson("{\"n\":\"y\",\"q\":{\"v\":4}}");
        assertEquals("y", read.n);
        assertEquals(4, read.q.v);
        TreeTypeAdapter<P> desOnly = new TreeTypeAdapter<>(null, DES, GSON, TYPE, NONE);
        assertEquals("{\"n\":\"z\",\"q\":{\"v\":5}}", desOnly.toJson(p("z", 5)));
    }
}
