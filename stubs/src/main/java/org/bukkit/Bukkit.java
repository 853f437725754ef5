// Stand-in for the Bukkit API's static entry point, over the stand-in Server: not part of the plugin.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    /** The online player of that name, or else an offline one with the offline-mode UUID. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    public static Player getPlayer(String name) {
        // Exact name only, unlike Bukkit, which also matches a name prefix.
        return server.players.get(name);
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(uuid)) return player;
        }
        return null;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
