// Stand-in for the Bukkit API's ClickType: not part of the plugin.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, NUMBER_KEY
}
