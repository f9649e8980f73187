package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's FileConfigurationOptions: only whether saving copies the defaults in.
 */
public class FileConfigurationOptions {

    private boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
