// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    public List<ConfigValue<?>> getValues() { return values; }

    public boolean isLoaded() { return config != null; }

    // Corrects the config against this spec and makes it the loaded one (null unloads); true if anything changed.
    public boolean setConfig(CommentedConfig config) {
        boolean changed = false;
        if (config != null) {
            for (ConfigValue<?> v : values) {
                if (!v.valid.test(config.getRaw(v.path))) {
                    config.set(v.path, v.def instanceof List<?> l ? new ArrayList<>(l) : v.def);
                    changed = true;
                }
                if (!v.comment.isEmpty()) config.setComment(v.path, " " + String.join("\n ", v.comment));
            }
        }
        this.config = config;
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(split(path), def, o -> o instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max, range(min, max)));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(split(path), def, o -> (o instanceof Integer || o instanceof Long
                    || o instanceof Short || o instanceof Byte) && ((Number) o).longValue() >= min
                    && ((Number) o).longValue() <= max, range(min, max)));
        }

        public BooleanValue define(String path, boolean def) {
            return add(new BooleanValue(split(path), def, o -> o instanceof Boolean, comment));
        }

        public <T> ConfigValue<T> define(String path, T def) {
            return add(new ConfigValue<>(split(path), def, def.getClass()::isInstance, comment));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> def,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(split(path), def, o -> o instanceof List<?> l && !l.isEmpty()
                    && l.stream().allMatch(elementValidator), comment));
        }

        /**
         * Ignores newElementSupplier, which NeoForge uses to create new entries when the list is
         * edited in its config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, List<? extends T> def,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(List.copyOf(path), def, o -> o instanceof List<?> l
                    && l.stream().allMatch(elementValidator), comment));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = List.of();
            return value;
        }

        private List<String> range(Object min, Object max) {
            List<String> lines = new ArrayList<>(comment);
            lines.add("Range: " + min + " ~ " + max);
            return lines;
        }

        private static List<String> split(String path) { return List.of(path.split("\\.")); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T def;
        private final Predicate<Object> valid;
        private final List<String> comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T def, Predicate<Object> valid, List<String> comment) {
            this.path = path;
            this.def = def;
            this.valid = valid;
            this.comment = List.copyOf(comment);
        }

        @Override
        public T get() { return convert(loaded().getRaw(path)); }

        public void set(T value) { loaded().set(path, value); }

        public T getDefault() { return def; }

        public List<String> getPath() { return path; }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        private CommentedConfig loaded() {
            if (spec == null || spec.config == null)
                throw new IllegalStateException("Cannot get config value before config is loaded");
            return spec.config;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def, Predicate<Object> valid, List<String> comment) {
            super(path, def, valid, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer def, Predicate<Object> valid, List<String> comment) {
            super(path, def, valid, comment);
        }

        @Override
        Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double def, Predicate<Object> valid, List<String> comment) {
            super(path, def, valid, comment);
        }

        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
