// Stand-in for the Bukkit API's Listener: not part of the plugin.
package org.bukkit.event;

public interface Listener {
}
