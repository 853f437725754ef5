/*
 * Shows the configured ban reasons as items in a chest inventory and turns a click on one into a
 * ban. Commands sets the target fields, then calls initialiseItems to lay out one item per reason
 * at its GUI.Slot, then calls openInventory. onInventoryClick maps the clicked slot back to a
 * reason. It passes that reason to Ban.banPlayer with the reason's configured duration and the
 * current time.
 */
package me.prirotix.voidban;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds one shared ban inventory. The target player fields are overwritten by each /ban command
 * that opens it, so openInventory keeps each viewer's own target for their click.
 */
public class BanGUI implements InventoryHolder, Listener {
    
    private final Inventory inventory;
    Main plugin;
    OfflinePlayer player_to_ban;
    String player_to_ban_name;
    Map<UUID, OfflinePlayer> targets = new HashMap<>();
    /**
     * Holds the reason names in the order the config section returns them; initialiseItems fills
     * it and every click reads it.
     */
    Object[] reasons;
    int rows;
    
    public BanGUI(Main plugin) {
        
        this.plugin = plugin;
        this.rows = plugin.getConfig().getInt("Format.GUI.Rows");
        String name = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Format.GUI.Title"));
        // Chest inventories come in rows of nine, so Format.GUI.Rows of 3 gives 27 slots. Passing
        // this object as holder is what lets onInventoryClick recognise the inventory.
        inventory = Bukkit.createInventory(this, rows * 9, name);
    }
    
    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void initialiseItems() {
        // Clearing first removes the items from the previous layout before the reasons are placed
        // again.
        inventory.clear();
        // getKeys(false) returns only the direct children, which are the reason names, and not
        // their GUI and Data subkeys.
        Set<String> ban_reasons = plugin.getConfig().getConfigurationSection("Ban_Reasons").getKeys(false);
        // onInventoryClick finds the clicked reason in this array by its configured slot.
        reasons = ban_reasons.toArray();
        
        for (int i = 0; i < reasons.length; i++) {
            String material = plugin.getConfig().getString("Ban_Reasons." + reasons[i] + ".GUI.Item");
            List<?> lore = plugin.getConfig().getList("Ban_Reasons." + reasons[i] + ".GUI.Lore");
            String name = (String) reasons[i];
            int slot = plugin.getConfig().getInt("Ban_Reasons." + reasons[i] + ".GUI.Slot");
            inventory.setItem(slot, createGuiItem(Material.getMaterial(material), name, lore));
            
        }
    }
    
    /**
     * player_to_ban must be set before this runs, since its name fills %player% in each item name.
     */
    private ItemStack createGuiItem(final Material material, final String name, final List lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        
        String name_format = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Format.GUI.Item_Name"));
        name_format = name_format.replaceAll("%player%", player_to_ban.getName());
        name_format = name_format.replaceAll("%reason%", name);
        meta.setDisplayName(name_format);
        
        ArrayList<String> metaLore = new ArrayList<>();
        for (int i = 0; i < lore.size(); i++) {
            metaLore.add(ChatColor.translateAlternateColorCodes('&', (String) lore.get(i)));
        }
        meta.setLore(metaLore);
        item.setItemMeta(meta);
        
        return item;
    }
    
    public void openInventory(final Player p) {
        targets.put(p.getUniqueId(), player_to_ban);
        p.openInventory(inventory);
    }
    
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Clicks in any other inventory are ignored, so this listener acts only on its own
        // inventory.
        if (e.getInventory().getHolder() != this) return;
        
        if (e.getClick().equals(ClickType.NUMBER_KEY)) {
            e.setCancelled(true);
        }
        // Every click here is cancelled, so no item can be taken out of the inventory or moved
        // within it.
        e.setCancelled(true);
        
        Player sender = (Player) e.getWhoClicked();
        
        ItemStack clickedItem = e.getCurrentItem();
        // Empty slots hold no item, so a click on one ends here.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;
        
        // Raw slots of the top inventory equal its slot numbers, while the player's own inventory
        // below starts at rows * 9.
        for (int i = 0; i < reasons.length; i++) {
            // The clicked raw slot picks the reason whose configured GUI.Slot it is.
            if (e.getRawSlot() == plugin.getConfig().getInt("Ban_Reasons." + reasons[i] + ".GUI.Slot")) {
                sender.closeInventory();
                String reason = (String) reasons[i];
                int duration = plugin.getConfig().getInt("Ban_Reasons." + reasons[i] + ".Data.Duration");
                
                LocalDateTime date = LocalDateTime.now();
                DateTimeFormatter time_format = DateTimeFormatter.ofPattern("yy/MM/dd HH:mm:ss");
                // Uses the same pattern Ban.banPlayer parses Time_Of_Ban with, so the two must
                // change together.
                String time = date.format(time_format);
                
                // The target comes from the map filled when this viewer opened the inventory, not
                // from player_to_ban, which a later /ban may have replaced.
                OfflinePlayer target = targets.get(sender.getUniqueId());
                Ban.banPlayer(target.getName(), target.getUniqueId(), reason, e.getWhoClicked().getName(), duration, time, plugin);
                
                sender.sendMessage(Main.PREFIX + " " + "Banned " + target.getName() + " for " + reason + ".");
            }
        }
    }
}
