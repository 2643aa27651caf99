// Stand-in for NeoForge's ModConfigSpec: config values with defaults and ranges, loaded from a TOML-like file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * The loader's part: reads the file if there is one, gives every entry that is missing, of the
     * wrong kind or out of its range its default, then writes the corrected file back.
     */
    public void load(Path file) throws IOException {
        this.file = file;
        // Only single-line entries and one-line lists are understood here, while NeoForge reads
        // the file as full TOML, multi-line arrays included.
        Map<String, Object> read = Files.isRegularFile(file) ? read(Files.readAllLines(file)) : Map.of();
        for (ConfigValue<?> value : values)
            value.accept(read.get(String.join(".", value.path)));
        if (file.getParent() != null)
            Files.createDirectories(file.getParent());
        Files.write(file, write());
    }

    /** Top-level entries first, then each section under its header, since a TOML key belongs to the header above it. */
    private List<String> write() {
        Map<String, List<String>> sections = new LinkedHashMap<>();
        sections.put("", new ArrayList<>());
        for (ConfigValue<?> value : values) {
            String section = String.join(".", value.path.subList(0, value.path.size() - 1));
            sections.computeIfAbsent(section, key -> new ArrayList<>())
                    .add(value.path.get(value.path.size() - 1) + " = " + format(value.get()));
        }
        List<String> lines = new ArrayList<>();
        sections.forEach((section, entries) -> {
            if (!section.isEmpty()) {
                lines.add("");
                lines.add("[" + section + "]");
            }
            lines.addAll(entries);
        });
        return lines;
    }

    private static String format(Object value) {
        if (value instanceof String text)
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        if (value instanceof List<?> list)
            return "[" + String.join(", ", list.stream().map(ModConfigSpec::format).toList()) + "]";
        return String.valueOf(value);
    }

    /** Reads "key = value" lines under "[section]" headers into dotted paths; "#" starts a comment. */
    private static Map<String, Object> read(List<String> lines) {
        Map<String, Object> read = new LinkedHashMap<>();
        String section = "";
        for (String line : lines) {
            String text = withoutComment(line).trim();
            if (text.startsWith("[") && text.endsWith("]")) {
                section = text.substring(1, text.length() - 1).trim();
                continue;
            }
            int eq = text.indexOf('=');
            if (eq <= 0)
                continue;
            String key = text.substring(0, eq).trim();
            read.put(section.isEmpty() ? key : section + "." + key, parse(text.substring(eq + 1).trim()));
        }
        return read;
    }

    private static String withoutComment(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && quoted)
                i++;
            else if (c == '"')
                quoted = !quoted;
            else if (c == '#' && !quoted)
                return line.substring(0, i);
        }
        return line;
    }

    /** A boolean, an integer, a decimal, a quoted string or a one-line list of these; anything else stays raw text. */
    private static Object parse(String text) {
        if (text.equals("true") || text.equals("false"))
            return Boolean.valueOf(text);
        if (text.startsWith("\"") && text.endsWith("\"") && text.length() >= 2)
            return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        if (text.startsWith("[") && text.endsWith("]")) {
            List<Object> list = new ArrayList<>();
            for (String element : splitList(text.substring(1, text.length() - 1)))
                list.add(parse(element));
            return list;
        }
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException notInteger) {
            try {
                return Double.valueOf(text);
            } catch (NumberFormatException notNumber) {
                return text;
            }
        }
    }

    private static List<String> splitList(String inner) {
        List<String> elements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < inner.length(); i++) {
            char c = inner.charAt(i);
            if (c == '\\' && quoted && i + 1 < inner.length()) {
                current.append(c).append(inner.charAt(++i));
                continue;
            }
            if (c == '"')
                quoted = !quoted;
            if (c == ',' && !quoted) {
                elements.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        if (!current.toString().isBlank())
            elements.add(current.toString().trim());
        return elements;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Names the next entry for the config screen. */
        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String path) {
            section.add(path);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        /** A list whose every element must pass the validator; newElement is what the config screen adds. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(path(path), List.copyOf(defaultSupplier.get()),
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator), raw -> castList(raw)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(section);
            full.addAll(List.of(path.split("\\.")));
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.translationKey = translation;
            translation = null;
            values.add(value);
            return value;
        }

        @SuppressWarnings("unchecked")
        private static <T> List<? extends T> castList(Object raw) {
            return List.copyOf((List<T>) raw);
        }

        private String translation;
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
        }

        /** The loaded value; reading one before its config is loaded is an error, as in NeoForge. */
        @Override
        public T get() {
            if (!loaded)
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return value;
        }

        private void accept(Object raw) {
            value = raw != null && valid.test(raw) ? convert.apply(raw) : defaultValue;
            loaded = true;
        }

        String translationKey;

        /** The section names, then the key. */
        public List<String> getPath() {
            return path;
        }

        /** The name the config screen shows for the entry, or null when it has none. */
        public String getTranslationKey() {
            return translationKey;
        }

        /** A new value, kept until the spec is saved. */
        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            // A number outside the range falls back to the default in this stub, while NeoForge
            // clamps it to the nearest bound.
            super(path, defaultValue, raw -> raw instanceof Integer number && number >= min && number <= max, raw -> (Integer) raw);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            // The same holds for decimals: the default here, the nearest bound in NeoForge.
            super(path, defaultValue, raw -> raw instanceof Number number && number.doubleValue() >= min
                    && number.doubleValue() <= max, raw -> ((Number) raw).doubleValue());
        }
    }

    private Path file;

    /** The entries in the order they were defined, for the config screen. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Writes the current values to the file the spec was loaded from. */
    public void save() throws IOException {
        Files.write(file, write());
    }
}
