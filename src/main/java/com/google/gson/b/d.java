package com.google.gson.b;

import com.google.gson.reflect.TypeToken;
import com.google.gson.FieldAttributes;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * This class selects which types/fields should be excluded from serialization or deserialization.
 *
 */
public final class d implements TypeAdapterFactory, Cloneable {
    /**
     * Shared default instance. b() changes only a copy, so this one keeps the defaults.
     */
    public static final d a = new d();

    // Only fields carrying the com.google.gson.annotations.Expose annotation are included.
    private boolean e;
    // Version to check the version annotations against; -1 disables the check.
    private double b = -1d;
    // Field modifiers that cause a field to be skipped.
    private int c = Modifier.TRANSIENT | Modifier.STATIC;
    // Whether non-static member classes are included.
    private boolean d = true;
    // Strategies consulted while serializing.
    private List<com.google.gson.ExclusionStrategy> f = Collections.emptyList();
    // Strategies consulted while deserializing.
    private List<com.google.gson.ExclusionStrategy> g = Collections.emptyList();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return a();
    }

    /**
     * Shallow copy: the strategy lists are shared with the original, not copied.
     */
    protected d a() {
        try {
            return (d) super.clone();
        } catch (final CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns a copy that skips every field without the {@link com.google.gson.annotations.Expose} annotation,
     * and fields whose annotation disables the current direction.
     */
    public d b() {
        final d clone = a();
        clone.e = true;
        return clone;
    }

    @Override
    public <T> TypeAdapter<T> create(final com.google.gson.Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Class-level exclusion applies to both directions. The strategies are checked per
        // direction.
        final boolean skipClass = a(rawType);
        final boolean skipSerialize = skipClass || b(rawType, true);
        final boolean skipDeserialize = skipClass || b(rawType, false);
        // A type excluded in neither direction gets null, so this factory declines it.
        if (skipSerialize || skipDeserialize) {
            return new TypeAdapter<T>() {
                private TypeAdapter<T> f;

                @Override
                public T read(final com.google.gson.stream.JsonReader in) throws IOException {
                    // In a skipped direction the delegate is never looked up or used.
                    if (skipDeserialize) {
                        in.skipValue();
                        return null;
                    }

                    return b().read(in);
                }

                @Override
                public void write(final com.google.gson.stream.JsonWriter out, final T value) throws IOException {
                    if (skipSerialize) {
                        out.nullValue();
                        return;
                    }

                    b().write(out, value);
                }

                private TypeAdapter<T> b() {
                    // The delegate adapter is looked up lazily on first use.
                    TypeAdapter<T> result = f;
                    return result != null ? result : (f = gson.getDelegateAdapter(d.this, type));
                }
            };
        }

        return null;
    }

    /**
     * Checks modifiers, versions, the expose annotation and class kind first, then the strategies
     * for the given direction.
     *
     * @param field     the field for which we need to check if it should be excluded
     * @param serialize {@code true} if we are going through serialization, {@code false} if we are going through deserialization
     * @return {@code true} if we should exclude this field, {@code false} otherwise
     */
    public boolean a(final Field field, final boolean serialize) {
        // Any overlap with the excluded modifiers skips the field. With the default mask, a static
        // final field has STATIC set and is skipped.
        if ((c & field.getModifiers()) != 0) {
            return true;
        }

        // The version check runs only when a version is set, so -1 turns it off.
        if (b != -1d && !a(field.getAnnotation(com.google.gson.annotations.Since.class), field.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }

        if (field.isSynthetic()) {
            return true;
        }

        if (e) {
            final com.google.gson.annotations.Expose annotation = field.getAnnotation(com.google.gson.annotations.Expose.class);
            // With e set, a field without the annotation is skipped in both directions. Otherwise
            // serialize() governs serialization and deserialize() governs deserialization.
            if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize())) {
                return true;
            }
        }

        if (!d && c(field.getType())) {
            return true;
        }

        // The field's declared type is checked, not its runtime value.
        if (b(field.getType())) {
            return true;
        }

        final List<com.google.gson.ExclusionStrategy> list = serialize ? f : g;
        // Field attributes are built only when there is a strategy to consult, so plain fields
        // allocate nothing.
        if (!list.isEmpty()) {
            final FieldAttributes fieldAttributes = new FieldAttributes(field);
            // The first strategy that returns true decides, and later ones are not consulted.
            for (final com.google.gson.ExclusionStrategy exclusionStrategy : list) {
                if (exclusionStrategy.shouldSkipField(fieldAttributes)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns {@code true} if this class should be skipped regardless of the strategies.
     */
    private boolean a(final Class<?> clazz) {
        // Same class checks as for fields, without the modifier, synthetic and annotation rules.
        if (b != -1d && !a(clazz.getAnnotation(com.google.gson.annotations.Since.class), clazz.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }

        if (!d && c(clazz)) {
            return true;
        }

        if (b(clazz)) {
            return true;
        }

        return false;
    }

    /**
     * Returns {@code true} if the class should be excluded in the given direction, either by
     * itself or by one of the strategies.
     */
    public boolean a(final Class<?> clazz, final boolean serialize) {
        return a(clazz) || b(clazz, serialize);
    }

    private boolean b(final Class<?> clazz, final boolean serialize) {
        final List<com.google.gson.ExclusionStrategy> list = serialize ? f : g;
        for (final com.google.gson.ExclusionStrategy exclusionStrategy : list) {
            if (exclusionStrategy.shouldSkipClass(clazz)) {
                return true;
            }
        }

        return false;
    }

    private boolean b(final Class<?> clazz) {
        // Enums are exempt because an enum constant with a body is itself an anonymous class.
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    private boolean c(final Class<?> clazz) {
        return clazz.isMemberClass() && !d(clazz);
    }

    private boolean d(final Class<?> clazz) {
        // A member class with STATIC is nested, so it needs no enclosing instance.
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean a(final com.google.gson.annotations.Since since, final com.google.gson.annotations.Until until) {
        // Both bounds must pass. That keeps items whose since is at most the version and whose
        // until is above it.
        return a(since) && a(until);
    }

    private boolean a(final com.google.gson.annotations.Since annotation) {
        // A missing annotation passes. With version 1.1, since 1.0 and 1.1 pass and since 1.2
        // fails.
        return annotation == null || !(annotation.value() > b);
    }

    private boolean a(final com.google.gson.annotations.Until annotation) {
        // The bound is exclusive. With version 1.1, until 1.1 fails and until 1.2 passes.
        return annotation == null || !(annotation.value() <= b);
    }
}
