package com.google.gson.b;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import org.junit.Test;

public class DTest {
    enum E { X { } }

    static class F {
        transient int t;
        static int s;
        int p;
        @Expose int both;
        @Expose(serialize = false) int noSer;
        @Expose(deserialize = false) int noDe;
    }

    class Inner {
        Object outer() { return DTest.this; }
    }

    private static Field f(Class<?> c, String n) throws Exception {
        return c.getDeclaredField(n);
    }

    @Test
    public void defaultSkipsTransientStaticAndSyntheticFieldsOnly() throws Exception {
        assertTrue(d.a.a(f(F.class, "t"), true));
        assertTrue(d.a.a(f(F.class, "s"), false));
        assertFalse(d.a.a(f(F.class, "p"), true));
        assertFalse(d.a.a(f(F.class, "p"), false));
        Field synthetic = f(Inner.class, "this$0");
        assertTrue(synthetic.isSynthetic());
        assertTrue(d.a.a(synthetic, true));
    }

    @Test
    public void skipsAnonymousAndLocalClassesButNotEnums() throws Exception {
        class Local { Local next; }
        assertTrue(d.a.a(new Object() { }.getClass(), true));
        assertTrue(d.a.a(Local.class, false));
        assertTrue(d.a.a(f(Local.class, "next"), true));
        assertTrue(E.X.getClass().isAnonymousClass());
        assertFalse(d.a.a(E.X.getClass(), true));
        assertFalse(d.a.a(Inner.class, false));
    }

    @Test
    public void factoryWritesNullAndSkipsValueForSkippedTypeOnly() throws Exception {
        class Local { int x = 1; }
        Gson gson = new Gson();
        assertNull(d.a.create(gson, TypeToken.get(String.class)));
        assertNull(d.a.b().create(gson, TypeToken.get(F.class)));
        TypeAdapter<Local> adapter = d.a.create(gson, TypeToken.get(Local.class));
        assertEquals("null", adapter.toJson(new Local()));
        JsonReader in = new JsonReader(new StringReader("[{\"x\":[1,{}]},2]"));
        in.beginArray();
        assertNull(adapter.read(in));
        assertEquals(2, in.nextInt());
    }

    @Test
    public void exposeCopyHonoursDirectionFlagsAndLeavesDefault() throws Exception {
        d expose = d.a.b();
        assertNotSame(d.a, expose);
        assertFalse(expose.a(f(F.class, "both"), true));
        assertFalse(expose.a(f(F.class, "both"), false));
        assertTrue(expose.a(f(F.class, "noSer"), true));
        assertFalse(expose.a(f(F.class, "noSer"), false));
        assertFalse(expose.a(f(F.class, "noDe"), true));
        assertTrue(expose.a(f(F.class, "noDe"), false));
        assertTrue(expose.a(f(F.class, "p"), true));
        assertTrue(expose.a(f(F.class, "p"), false));
        assertFalse(d.a.a(f(F.class, "p"), true));
        assertFalse(d.a.a(f(F.class, "noSer"), true));
    }
}
