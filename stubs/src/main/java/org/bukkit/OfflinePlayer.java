// Stand-in for the Bukkit API's OfflinePlayer: not part of the plugin.
package org.bukkit;

import java.util.UUID;

/** A player known by name, whose UUID is the offline-mode one, online or not. */
public class OfflinePlayer {

    private final String name;
    private final UUID uuid;

    public OfflinePlayer(String name) {
        this.name = name;
        this.uuid = Bukkit.offlineUUID(name);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String toString() {
        return name;
    }
}
