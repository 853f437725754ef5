// Stand-in for the Bukkit API's FileConfiguration: not part of the plugin.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

    private final Options options = new Options();

    protected FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    public Options options() {
        return options;
    }

    public abstract void save(File file) throws IOException;

    public abstract void load(File file) throws IOException, InvalidConfigurationException;

    /** The stand-in keeps no defaults beside the values, so there are none to copy in. */
    public static class Options {

        public Options copyDefaults(boolean value) {
            return this;
        }
    }
}
