// Stand-in for the Bukkit API's InventoryClickEvent: not part of the plugin.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a raw slot of the inventory that the player has open; a cancelled one moves nothing. */
public class InventoryClickEvent {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot, ClickType click) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    /** The item in the clicked slot of the open inventory, or null. */
    public ItemStack getCurrentItem() {
        // Slots past this inventory give null, whereas Bukkit reads the player's own inventory
        // below.
        return inventory.getItem(rawSlot);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
