package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Bukkit's MemorySection: nested maps read and written by dotted paths, with a
 * defaults section that paths fall back on when no default is given.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map;
    protected MemorySection defaults;

    protected MemorySection(Map<String, Object> map, MemorySection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public void setDefaults(MemorySection defaults) {
        this.defaults = defaults;
    }

    /**
     * deep is ignored, so only this section's own top-level keys come back, where Bukkit with deep
     * true also lists nested paths such as a.b.
     */
    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(map.keySet());
    }

    /**
     * An empty path looks up the key "" and gives def, where Bukkit returns the section itself.
     */
    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        Object value = map;
        for (String part : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(part) : null;
        }
        return value == null ? def : value;
    }

    public Object get(String path) {
        return get(path, defaults == null ? null : defaults.get(path));
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return (int) getLong(path);
    }

    public int getInt(String path, int def) {
        return (int) getLong(path, def);
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public long getLong(String path, long def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /**
     * Every list item becomes text through String.valueOf, so null gives "null" and a map gives
     * its toString, where Bukkit keeps only strings and primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object item : (List<?>) get(path)) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        if (!isConfigurationSection(path)) {
            return null;
        }
        MemorySection sectionDefaults = defaults == null ? null : (MemorySection) defaults.getConfigurationSection(path);
        Object own = get(path, null);
        return own instanceof Map ? new MemorySection((Map<String, Object>) own, sectionDefaults) : sectionDefaults;
    }

    /**
     * Sets the value at a path, making the sections on the way; null removes it.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(parts[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(parts[parts.length - 1]);
        } else {
            section.put(parts[parts.length - 1], value);
        }
    }

    /**
     * Copies into a map each value of a section that the map lacks, section by section.
     */
    protected static void copyMissing(MemorySection from, Map<String, Object> to) {
        copyMissing(from.map, to);
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object own = to.putIfAbsent(entry.getKey(), entry.getValue());
            if (own instanceof Map && entry.getValue() instanceof Map) {
                copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) own);
            }
        }
    }
}
