// Stand-in for the Bukkit API's ConsoleCommandSender, the stand-in Server's console: not part of the plugin.
package org.bukkit.command;

import org.bukkit.Server;

/** The console holds every permission. */
public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.out.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
