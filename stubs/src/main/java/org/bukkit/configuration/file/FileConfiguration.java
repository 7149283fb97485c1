// Stand-in for the Bukkit API class FileConfiguration: a root configuration with defaults.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {
    protected FileConfiguration() {
        super(new LinkedHashMap<>(), null);
    }

    @Override
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }
}
