// Stand-in for the Bukkit API's Player, an online player of the stand-in Server: not part of the plugin.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Prints what the player would see on the server's output. */
public class Player extends OfflinePlayer implements CommandSender {

    private final Server server;
    private Inventory openInventory;

    public Player(Server server, String name) {
        super(name);
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + getName() + "] " + message);
    }

    /** Plugin permissions default to operators. */
    @Override
    public boolean hasPermission(String permission) {
        // Ignores the permission name: only operators pass, whatever defaults or grants a real
        // server would apply.
        return server.isOp(getName());
    }

    public void kickPlayer(String message) {
        openInventory = null;
        // Fires no kick or quit event, unlike a real server.
        server.removePlayer(this);
        server.out.println(getName() + " was kicked: " + message);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.out.println(getName() + " opened " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.out.println("  " + slot + ": " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            server.out.println(getName() + " closed " + openInventory.getTitle());
        }
        openInventory = null;
    }
}
