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
public final class Excluder implements TypeAdapterFactory, Cloneable {
    /**
     * Shared default instance. excludeFieldsWithoutExposeAnnotation() changes only a copy, so this
     * one keeps the defaults.
     */
    public static final Excluder DEFAULT = new Excluder();

    // Only fields carrying the com.google.gson.annotations.Expose annotation are included.
    private boolean requireExpose;
    // Version to check the version annotations against; -1 disables the check.
    private double version = -1d;
    // Field modifiers that cause a field to be skipped.
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    // Whether non-static member classes are included.
    private boolean serializeInnerClasses = true;
    // Strategies consulted while serializing.
    private List<com.google.gson.ExclusionStrategy> serializationStrategies = Collections.emptyList();
    // Strategies consulted while deserializing.
    private List<com.google.gson.ExclusionStrategy> deserializationStrategies = Collections.emptyList();

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Shallow copy: the strategy lists are shared with the original, not copied.
     */
    protected Excluder copy() {
        try {
            return (Excluder) super.clone();
        } catch (final CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns a copy that skips every field without the {@link com.google.gson.annotations.Expose} annotation,
     * and fields whose annotation disables the current direction.
     */
    public Excluder excludeFieldsWithoutExposeAnnotation() {
        final Excluder clone = copy();
        clone.requireExpose = true;
        return clone;
    }

    @Override
    public <T> TypeAdapter<T> create(final com.google.gson.Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        // Class-level exclusion applies to both directions. The strategies are checked per
        // direction.
        final boolean skipClass = excludeClassChecks(rawType);
        final boolean skipSerialize = skipClass || excludeClassInStrategy(rawType, true);
        final boolean skipDeserialize = skipClass || excludeClassInStrategy(rawType, false);
        // A type excluded in neither direction gets null, so this factory declines it.
        if (skipSerialize || skipDeserialize) {
            return new TypeAdapter<T>() {
                private TypeAdapter<T> delegate;

                @Override
                public T read(final com.google.gson.stream.JsonReader in) throws IOException {
                    // In a skipped direction the delegate is never looked up or used.
                    if (skipDeserialize) {
                        in.skipValue();
                        return null;
                    }

                    return delegate().read(in);
                }

                @Override
                public void write(final com.google.gson.stream.JsonWriter out, final T value) throws IOException {
                    if (skipSerialize) {
                        out.nullValue();
                        return;
                    }

                    delegate().write(out, value);
                }

                private TypeAdapter<T> delegate() {
                    // The delegate adapter is looked up lazily on first use.
                    TypeAdapter<T> result = delegate;
                    return result != null ? result : (delegate = gson.getDelegateAdapter(Excluder.this, type));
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
    public boolean excludeField(final Field field, final boolean serialize) {
        // Any overlap with the excluded modifiers skips the field. With the default mask, a static
        // final field has STATIC set and is skipped.
        if ((modifiers & field.getModifiers()) != 0) {
            return true;
        }

        // The version check runs only when a version is set, so -1 turns it off.
        if (version != -1d && !isValidVersion(field.getAnnotation(com.google.gson.annotations.Since.class), field.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }

        if (field.isSynthetic()) {
            return true;
        }

        if (requireExpose) {
            final com.google.gson.annotations.Expose annotation = field.getAnnotation(com.google.gson.annotations.Expose.class);
            // With requireExpose set, a field without the annotation is skipped in both directions. Otherwise
            // serialize() governs serialization and deserialize() governs deserialization.
            if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize())) {
                return true;
            }
        }

        if (!serializeInnerClasses && isInnerClass(field.getType())) {
            return true;
        }

        // The field's declared type is checked, not its runtime value.
        if (isAnonymousOrLocal(field.getType())) {
            return true;
        }

        final List<com.google.gson.ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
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
    private boolean excludeClassChecks(final Class<?> clazz) {
        // Same class checks as for fields, without the modifier, synthetic and annotation rules.
        if (version != -1d && !isValidVersion(clazz.getAnnotation(com.google.gson.annotations.Since.class), clazz.getAnnotation(com.google.gson.annotations.Until.class))) {
            return true;
        }

        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }

        if (isAnonymousOrLocal(clazz)) {
            return true;
        }

        return false;
    }

    /**
     * Returns {@code true} if the class should be excluded in the given direction, either by
     * itself or by one of the strategies.
     */
    public boolean excludeClass(final Class<?> clazz, final boolean serialize) {
        return excludeClassChecks(clazz) || excludeClassInStrategy(clazz, serialize);
    }

    private boolean excludeClassInStrategy(final Class<?> clazz, final boolean serialize) {
        final List<com.google.gson.ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
        for (final com.google.gson.ExclusionStrategy exclusionStrategy : list) {
            if (exclusionStrategy.shouldSkipClass(clazz)) {
                return true;
            }
        }

        return false;
    }

    private boolean isAnonymousOrLocal(final Class<?> clazz) {
        // Enums are exempt because an enum constant with a body is itself an anonymous class.
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    private boolean isInnerClass(final Class<?> clazz) {
        return clazz.isMemberClass() && !isStatic(clazz);
    }

    private boolean isStatic(final Class<?> clazz) {
        // A member class with STATIC is nested, so it needs no enclosing instance.
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean isValidVersion(final com.google.gson.annotations.Since since, final com.google.gson.annotations.Until until) {
        // Both bounds must pass. That keeps items whose since is at most the version and whose
        // until is above it.
        return isValidSince(since) && isValidUntil(until);
    }

    private boolean isValidSince(final com.google.gson.annotations.Since annotation) {
        // A missing annotation passes. With version 1.1, since 1.0 and 1.1 pass and since 1.2
        // fails.
        return annotation == null || !(annotation.value() > version);
    }

    private boolean isValidUntil(final com.google.gson.annotations.Until annotation) {
        // The bound is exclusive. With version 1.1, until 1.1 fails and until 1.2 passes.
        return annotation == null || !(annotation.value() <= version);
    }
}
