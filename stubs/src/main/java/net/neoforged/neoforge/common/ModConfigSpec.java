// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/** A list of typed values, each with a path, a default, a comment and a check, read from a TOML file. */
public class ModConfigSpec implements net.neoforged.fml.config.IConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;
    private boolean loaded;

    ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> v : this.values) v.spec = this;
    }

    @Override
    public boolean isLoaded() { return loaded; }

    public List<ConfigValue<?>> getValues() { return values; }

    /**
     * Reads the TOML file: a value that is absent or not valid takes its default. The file is
     * written back (with the comments) when it was missing or something had to be corrected.
     */
    @Override
    public synchronized void load(Path file) {
        this.file = file;
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(file);
        boolean changed = !existed;
        try (CommentedFileConfig config = open(file)) {
            if (existed) config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                // Any value that does not pass, including a number that is only out of range, goes
                // back to its default here, while NeoForge clamps an out-of-range number to the
                // nearest bound.
                if (!value.accept(raw)) {
                    value.reset();
                    config.set(value.path, value.rawValue());
                    changed = true;
                }
                if (value.comment != null && !value.comment.equals(config.getComment(value.path))) {
                    config.setComment(value.path, value.comment);
                    changed = true;
                }
            }
            if (changed) config.save();
        }
        loaded = true;
    }

    /** Writes every value to the file. */
    public synchronized void save() {
        if (file == null) return;
        try (CommentedFileConfig config = open(file)) {
            if (Files.exists(file)) config.load();
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.rawValue());
                if (value.comment != null) config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    private static CommentedFileConfig open(Path file) {
        return CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().sync().build();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            // The key is dropped in this stub, while NeoForge's builder records it as the
            // translation key of the next value defined.
            return this;
        }

        public Builder worldRestart() {
            // Nothing is recorded in this stub, while NeoForge marks the next value as needing a
            // world restart to take effect.
            return this;
        }

        public Builder gameRestart() {
            // Nothing is recorded in this stub, while NeoForge marks the next value as needing a
            // game restart to take effect.
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return p;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) defaultValue.getClass();
            return add(new ConfigValue<>(path(path), defaultValue, raw -> type.isInstance(raw) ? type.cast(raw) : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path(path), defaultValue));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + currentPath);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> reader;
        String comment;
        ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        /** The value read from the file; the default until the file is loaded. */
        @Override
        public T get() { return value; }

        public T getRaw() { return value; }

        public void set(T newValue) {
            this.value = newValue;
        }

        public void save() {
            if (spec != null) spec.save();
        }

        /** Takes the file's value when valid; false when it is absent or not valid. */
        boolean accept(Object raw) {
            if (raw == null) return false;
            T read = reader.apply(raw);
            if (read == null) return false;
            value = read;
            return true;
        }

        void reset() { value = defaultValue; }

        Object rawValue() { return value; }
    }

    public static class BooleanValue extends ModConfigSpec.ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ModConfigSpec.ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() == n.intValue()
                    && n.intValue() >= min && n.intValue() <= max ? n.intValue() : null);
        }

        public int getAsInt() { return get(); }
    }

    public static class LongValue extends ModConfigSpec.ConfigValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.longValue() : null);
        }

        public long getAsLong() { return get(); }
    }

    public static class DoubleValue extends ModConfigSpec.ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        public double getAsDouble() { return get(); }
    }

    public static class EnumValue<E extends Enum<E>> extends ModConfigSpec.ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) {
            super(path, defaultValue, raw -> {
                for (E e : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (e.name().equalsIgnoreCase(String.valueOf(raw))) return e;
                }
                return null;
            });
        }

        @Override
        Object rawValue() { return get().name().toUpperCase(Locale.ROOT); }
    }
}
