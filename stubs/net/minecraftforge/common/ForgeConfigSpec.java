// Stand-in for Forge's config spec: entries defined in order with their comments, bound to a TOML file
// through night-config. A missing file is written with the defaults; a missing or invalid entry goes back
// to its default and the file is rewritten.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public void load(Path file) throws java.io.IOException {
        Config.setInsertionOrderPreserved(true);
        boolean exists = Files.exists(file);
        CommentedConfig config = exists
                ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR)
                : CommentedConfig.inMemory();
        boolean rewrite = !exists;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null || !value.valid.test(raw)) {
                raw = value.storedDefault();
                config.set(value.path, raw);
                rewrite = true;
            }
            // Only the builder's lines are written here; Forge also adds a range line for ranged
            // entries and the allowed values for enums.
            config.setComment(value.path, " " + String.join("\n ", value.comment));
            value.set(raw);
        }
        if (rewrite) {
            Files.createDirectories(file.getParent());
            new TomlWriter().write(config, file, WritingMode.REPLACE);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private final Function<T, Object> stored;
        private String[] comment;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert, Function<T, Object> stored) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
            this.stored = stored;
        }

        private Object storedDefault() {
            return stored.apply(defaultValue);
        }

        private void set(Object raw) {
            value = convert.apply(raw);
        }

        /**
         * Gives null before load here; Forge throws IllegalStateException while the config is not
         * loaded.
         */
        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean, o -> (Boolean) o, b -> b);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max, o -> (Integer) o, i -> i);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue(), d -> d);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E defaultValue) {
            // Only the exact constant name passes here; Forge's defineEnum by default also accepts
            // other letter case.
            super(path, defaultValue,
                    o -> o instanceof String s && Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).anyMatch(e -> e.name().equals(s)),
                    o -> Enum.valueOf(defaultValue.getDeclaringClass(), (String) o), Enum::name);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            ((ConfigValue<?>) value).comment = comment;
            comment = new String[0];
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // One bad element or wrong type resets the whole list to its default here, and an
            // empty list passes; Forge drops only the bad elements and resets an empty list.
            return add(new ConfigValue<>(path, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator),
                    o -> (List<? extends T>) o, list -> new ArrayList<>(list)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
