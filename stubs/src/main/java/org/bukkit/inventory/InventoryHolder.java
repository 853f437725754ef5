// Stand-in for the Bukkit API's InventoryHolder: not part of the plugin.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
