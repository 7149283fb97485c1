// Stand-in for the Bukkit API class MemorySection: a section over nested maps, falling back to a defaults section.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    // The section at the same path in the defaults, or null.
    protected ConfigurationSection defaults;

    protected MemorySection(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    // Own value only: the defaults are not asked.
    @Override
    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        Object cur = map;
        // An empty path is looked up here as the key "" and so gives def, where Bukkit's
        // MemorySection returns the section itself.
        for (String key : path.split("\\.", -1)) {
            if (!(cur instanceof Map)) {
                return def;
            }
            cur = ((Map<String, Object>) cur).get(key);
        }
        if (cur instanceof Map) {
            // Each lookup wraps the nested map in a new section object, so two calls give
            // different objects over one map, where Bukkit keeps section objects in its maps and
            // returns the stored one.
            return new MemorySection((Map<String, Object>) cur,
                    defaults == null ? null : defaults.getConfigurationSection(path));
        }
        return cur == null ? def : cur;
    }

    @Override
    public Object get(String path) {
        return get(path, def(path));
    }

    private Object def(String path) {
        return defaults == null ? null : defaults.get(path);
    }

    private static String str(Object v, String def) {
        return v == null || v instanceof ConfigurationSection || v instanceof List ? def : v.toString();
    }

    @Override
    public String getString(String path) {
        return getString(path, str(def(path), null));
    }

    @Override
    public String getString(String path, String def) {
        // A list or section value gives def here, where Bukkit returns that value's toString().
        return str(get(path, null), def);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path, null) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path, null) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path, null) instanceof Boolean b ? b : def;
    }

    @Override
    public List<String> getStringList(String path) {
        Object v = get(path, null);
        if (!(v instanceof List)) {
            v = def(path);
        }
        List<String> out = new ArrayList<>();
        if (v instanceof List<?> list) {
            for (Object o : list) {
                if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
                    out.add(o.toString());
                }
            }
        }
        return out;
    }

    // A section only in the defaults gives a new empty own section that falls back to it.
    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path, null);
        if (v != null) {
            return v instanceof ConfigurationSection s ? s : null;
        }
        if (!(def(path) instanceof ConfigurationSection d)) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        set(path, m);
        return new MemorySection(m, d);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof Map) {
                for (String k : new MemorySection((Map<String, Object>) e.getValue(), null).getKeys(true)) {
                    keys.add(e.getKey() + "." + k);
                }
            }
        }
        return keys;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.", -1);
        Map<String, Object> cur = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = cur.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                cur.put(keys[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            cur.remove(last);
        } else {
            cur.put(last, value instanceof MemorySection s ? s.map : value);
        }
    }
}
