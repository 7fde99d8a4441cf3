// Stand-in for Forge's ForgeConfigSpec: values defined by path with defaults and ranges, read from and written to a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    protected ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the file (when there), takes each valid value, falls back to the default otherwise, writes the file back. */
    public void load(Path file) {
        try {
            CommentedConfig read = TomlFormat.newConfig(LinkedHashMap::new);
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    new TomlParser().parse(reader, read, ParsingMode.REPLACE);
                }
            }
            CommentedConfig written = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                for (int i = 1; i < value.path.size(); i++) {
                    List<String> section = value.path.subList(0, i);
                    if (!written.contains(section)) {
                        written.set(section, TomlFormat.newConfig(LinkedHashMap::new));
                        written.setComment(section, sectionComments.get(section));
                    }
                }
                value.accept(read.get(value.path));
                written.set(value.path, value.value);
                written.setComment(value.path, value.comment);
            }
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(written, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load config " + file, e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder() {
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), sectionComments);
        }

        public ForgeConfigSpec.Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public ForgeConfigSpec.Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), " " + comment);
                comment = null;
            }
            return this;
        }

        public ForgeConfigSpec.Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ForgeConfigSpec.BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, "");
        }

        public ForgeConfigSpec.IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(min, max), name, defaultValue, " Range: " + min + " ~ " + max);
        }

        public ForgeConfigSpec.DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(min, max), name, defaultValue, " Range: " + min + " ~ " + max);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, String range) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<T> base = value;
            base.path = List.copyOf(full);
            base.defaultValue = defaultValue;
            String text = comment == null ? range : " " + comment + (range.isEmpty() ? "" : "\n" + range);
            base.comment = text.isEmpty() ? null : text;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private List<String> path;
        private String comment;
        private T defaultValue;
        private T value;

        protected ConfigValue() {
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        private void accept(Object raw) {
            T checked = raw == null ? null : check(raw);
            value = checked == null ? defaultValue : checked;
        }

        /** The file's value as this value's type when valid, else null. */
        protected abstract T check(Object raw);
    }

    public static class BooleanValue extends ForgeConfigSpec.ConfigValue<Boolean> {
        protected BooleanValue() {
        }

        @Override
        protected Boolean check(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class IntValue extends ForgeConfigSpec.ConfigValue<Integer> {
        private final int min;
        private final int max;

        protected IntValue(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer check(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) {
                return null;
            }
            long n = ((Number) raw).longValue();
            // An out-of-range number falls back to the default here; Forge clamps it to min or
            // max.
            return n >= min && n <= max ? (int) n : null;
        }
    }

    public static class DoubleValue extends ForgeConfigSpec.ConfigValue<Double> {
        private final double min;
        private final double max;

        protected DoubleValue(double min, double max) {
            this.min = min;
            this.max = max;
        }

        @Override
        protected Double check(Object raw) {
            if (!(raw instanceof Number number)) {
                return null;
            }
            double d = number.doubleValue();
            return d >= min && d <= max ? d : null;
        }
    }
}
