// Stand-in for Forge's ForgeConfigSpec: typed values with defaults, ranges and comments, read
// from the config that the host loads.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.slf4j.Logger;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Only resets invalid values and sets comments; Forge's spec also removes keys it does not
     * define.
     */
    @Override
    public int correct(CommentedConfig config) {
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (!value.valid.test(raw)) {
                if (raw != null) LOGGER.warn("Incorrect value {} for {}, using the default {}", raw, String.join(".", value.path), value.defaultValue);
                config.set(value.path, value.defaultValue);
                corrected++;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        sectionComments.forEach(config::setComment);
        return corrected;
    }

    @Override
    public void acceptConfig(CommentedConfig config) { this.config = config; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, comment, min, max));
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        /**
         * Reads the config on each call; Forge's value caches what it read until the config is
         * reloaded.
         */
        public T get() {
            CommentedConfig config = spec == null ? null : spec.config;
            if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            // The saved comment has no range line, unlike Forge, which adds one such as Range: 0 ~
            // 10.
            super(path, defaultValue, comment, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }
}
