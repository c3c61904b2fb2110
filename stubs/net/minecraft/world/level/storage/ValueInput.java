// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
    private final Map<String, Object> values;

    public ValueInput(Map<String, Object> values) { this.values = values; }

    /**
     * Only an Integer counts; Minecraft's converts any number.
     */
    public int getIntOr(String key, int fallback) { return this.values.get(key) instanceof Integer value ? value : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) {
        return this.values.get(key) instanceof Boolean value ? value : fallback;
    }
}
