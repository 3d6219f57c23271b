/*
 * Tests Gson's Excluder in three roles: its default field and class rules, the TypeAdapterFactory
 * it also is, and the copy returned by excludeFieldsWithoutExposeAnnotation. The second argument
 * of excludeField and excludeClass is true for writing and false for reading, so rules tied to one
 * direction are checked on both passes.
 */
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

public class ExcluderTest {
    /**
     * The constant has a body, so its class is anonymous, which the enum check relies on.
     */
    enum E { X { } }

    static class F {
        transient int t;
        static int s;
        int p;
        @Expose int both;
        @Expose(serialize = false) int noSer;
        @Expose(deserialize = false) int noDe;
    }

    /**
     * A non-static member class whose method reaches the enclosing instance, which gives it the
     * synthetic this$0 field checked in the first test.
     */
    class Inner {
        Object outer() { return ExcluderTest.this; }
    }

    private static Field f(Class<?> c, String n) throws Exception {
        return c.getDeclaredField(n);
    }

    @Test
    public void defaultSkipsTransientStaticAndSyntheticFieldsOnly() throws Exception {
        assertTrue(Excluder.DEFAULT.excludeField(f(F.class, "t"), true));
        assertTrue(Excluder.DEFAULT.excludeField(f(F.class, "s"), false));
        assertFalse(Excluder.DEFAULT.excludeField(f(F.class, "p"), true));
        assertFalse(Excluder.DEFAULT.excludeField(f(F.class, "p"), false));
        Field synthetic = f(Inner.class, "this$0");
        assertTrue(synthetic.isSynthetic());
        assertTrue(Excluder.DEFAULT.excludeField(synthetic, true));
    }

    @Test
    public void skipsAnonymousAndLocalClassesButNotEnums() throws Exception {
        class Local { Local next; }
        // Anonymous and local classes are excluded in either direction, and so is a field whose
        // declared type is a local class.
        assertTrue(Excluder.DEFAULT.excludeClass(new Object() { }.getClass(), true));
        assertTrue(Excluder.DEFAULT.excludeClass(Local.class, false));
        assertTrue(Excluder.DEFAULT.excludeField(f(Local.class, "next"), true));
        assertTrue(E.X.getClass().isAnonymousClass());
        assertFalse(Excluder.DEFAULT.excludeClass(E.X.getClass(), true));
        assertFalse(Excluder.DEFAULT.excludeClass(Inner.class, false));
    }

    @Test
    public void factoryWritesNullAndSkipsValueForSkippedTypeOnly() throws Exception {
        class Local { int x = 1; }
        Gson gson = new Gson();
        // create returns null for a type it does not skip, so Gson moves on to its next factory; F
        // is not skipped as a class, even by the expose-only copy.
        assertNull(Excluder.DEFAULT.create(gson, TypeToken.get(String.class)));
        assertNull(Excluder.DEFAULT.excludeFieldsWithoutExposeAnnotation().create(gson, TypeToken.get(F.class)));
        TypeAdapter<Local> adapter = Excluder.DEFAULT.create(gson, TypeToken.get(Local.class));
        assertEquals("null", adapter.toJson(new Local()));
        // Reading skips the whole first element, including its nested array and object, and leaves
        // the reader on the 2 that follows.
        JsonReader in = new JsonReader(new StringReader("[{\"x\":[1,{}]},2]"));
        in.beginArray();
        assertNull(adapter.read(in));
        assertEquals(2, in.nextInt());
    }

    @Test
    public void exposeCopyHonoursDirectionFlagsAndLeavesDefault() throws Exception {
        Excluder expose = Excluder.DEFAULT.excludeFieldsWithoutExposeAnnotation();
        assertNotSame(Excluder.DEFAULT, expose);
        assertFalse(expose.excludeField(f(F.class, "both"), true));
        assertFalse(expose.excludeField(f(F.class, "both"), false));
        // serialize = false excludes the field only when writing; noDe mirrors this for reading,
        // and a field without @Expose is excluded both ways.
        assertTrue(expose.excludeField(f(F.class, "noSer"), true));
        assertFalse(expose.excludeField(f(F.class, "noSer"), false));
        assertFalse(expose.excludeField(f(F.class, "noDe"), true));
        assertTrue(expose.excludeField(f(F.class, "noDe"), false));
        assertTrue(expose.excludeField(f(F.class, "p"), true));
        assertTrue(expose.excludeField(f(F.class, "p"), false));
        assertFalse(Excluder.DEFAULT.excludeField(f(F.class, "p"), true));
        assertFalse(Excluder.DEFAULT.excludeField(f(F.class, "noSer"), true));
    }
}
