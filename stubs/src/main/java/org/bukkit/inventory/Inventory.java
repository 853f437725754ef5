// Stand-in for the Bukkit API's Inventory: a titled row of slots; not part of the plugin.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    /** The item at the slot, or null for an empty slot or one outside this inventory. */
    public ItemStack getItem(int slot) {
        // Bukkit throws for a slot outside instead.
        return slot >= 0 && slot < items.length ? items[slot] : null;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
