// Stand-in for the Minecraft server that loads the plugin: not part of the plugin, and no real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;

/**
 * Loads the plugin jars named on the command line into plugins/, then reads console lines:
 * join, op, as, click, stop, or a plugin's command.
 */
public class Server {

    public final PrintStream out;
    final Map<String, Player> players = new LinkedHashMap<>();
    final Set<String> operators = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);

    public Server(PrintStream out) {
        this.out = out;
        // Each new Server silently replaces the static one, so tests can create several in a row;
        // the real Bukkit.setServer refuses to set the server a second time.
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isOp(String name) {
        return operators.contains(name);
    }

    public void removePlayer(Player player) {
        players.remove(player.getName());
    }

    /** Runs one console line and gives back what the command's handler answered. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join":
                player = new Player(this, words[1]);
                players.put(player.getName(), player);
                // The join line is printed before the event, with no login events fired first,
                // whereas a real server fires login events and sends a join message that listeners
                // may change.
                out.println(player.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
                return true;
            case "op":
                operators.add(words[1]);
                out.println("Made " + words[1] + " a server operator");
                return true;
            case "as":
            case "click":
                if (player == null) {
                    out.println(words.length > 1 ? words[1] + " is not online" : "Usage: " + words[0] + " <player> ...");
                    return false;
                }
                if (words[0].equals("as")) {
                    return pluginManager.dispatch(player, String.join(" ", rest));
                }
                if (player.getOpenInventory() == null) {
                    out.println(player.getName() + " has no inventory open");
                    return false;
                }
                pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(rest[0]), ClickType.LEFT));
                return true;
            default:
                return pluginManager.dispatch(console, line.trim());
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        for (String jar : args) {
            server.pluginManager.loadPlugin(new File(jar), new File("plugins"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().isEmpty()) continue;
            try {
                server.command(line);
            } catch (RuntimeException e) {
                server.out.println("An internal error occurred while running: " + line);
                e.printStackTrace(server.out);
            }
        }
        server.pluginManager.disablePlugins();
        System.exit(0);
    }
}
