// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<DoubleValue> values;

    private ModConfigSpec(List<DoubleValue> values) { this.values = values; }

    /** Takes each value from the config, clamped to its range; a missing one falls back to its default. */
    public void load(UnmodifiableConfig config) {
        for (DoubleValue value : this.values) {
            value.value = config.get(value.path) instanceof Number number
                    ? Math.clamp(number.doubleValue(), value.min, value.max) : value.defaultValue;
        }
    }

    public static class Builder {
        private final List<DoubleValue> values = new ArrayList<>();

        /** The comment is only written beside the value in a generated file, which this stand-in never writes. */
        public Builder comment(String comment) { return this; }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            DoubleValue value = new DoubleValue(path, defaultValue, min, max);
            this.values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(this.values)); }
    }

    public static class DoubleValue {
        private final String path;
        private final double defaultValue;
        private final double min;
        private final double max;
        private double value;

        DoubleValue(String path, double defaultValue, double min, double max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load in this stub; NeoForge throws until the config is
         * loaded.
         */
        public Double get() { return this.value; }
    }
}
